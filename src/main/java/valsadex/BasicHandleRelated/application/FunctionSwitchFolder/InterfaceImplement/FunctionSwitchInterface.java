package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * 各产品的功能开关: getFSContent() 把该产品的开关值写入 FunctionSwitch 的静态字段
 */
public interface FunctionSwitchInterface {

	void getFSContent();
}
