package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * MEDION 产品的功能开关: 使用 FunctionSwitch 中声明的默认值
 *
 */
public class MEDIONFunctionSwitch implements FunctionSwitchInterface {

	/**
	 * 功能具体实现
	 */
	@Override
	public void getFSContent() {
	}

}
