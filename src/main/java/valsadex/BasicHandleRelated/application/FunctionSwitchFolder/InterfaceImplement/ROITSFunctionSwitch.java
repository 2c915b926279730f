package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * ROITS 产品的功能开关: 使用 FunctionSwitch 中声明的默认值
 *
 */
public class ROITSFunctionSwitch implements FunctionSwitchInterface {

	/**
	 * 功能具体实现
	 */
	@Override
	public void getFSContent() {
	}

}
