/*
 * Links the two data-binding layouts to their generated bindings: a layout id picks the binding
 * class, a root view tag picks the layout id, and a BR id gives back its name. Unknown input gives
 * null or 0.
 */
package android.databinding;

import android.view.View;

import com.valnofen.application.BR;
import com.valnofen.application.R;
import com.valnofen.application.databinding.ActivityOnesaveBinding;
import com.valnofen.application.databinding.DialogNewCloudAuthBinding;

/**
 * Maps the program's data-binding layouts to their binding classes for DataBindingUtil.
 */
class DataBinderMapper {

	static final int TARGET_MIN_SDK = 21;

	public DataBinderMapper() {
	}

	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		if (layoutId == R.layout.activity_onesave) {
			return ActivityOnesaveBinding.bind(view, bindingComponent);
		} else if (layoutId == R.layout.dialog_new_cloud_auth) {
			return DialogNewCloudAuthBinding.bind(view, bindingComponent);
		}
		return null;
	}

	ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		return null;
	}

	/**
	 * A null or unmatched tag gives 0. For example, layout/dialog_new_cloud_auth_0 gives
	 * dialog_new_cloud_auth.
	 */
	int getLayoutId(String tag) {
		if (null == tag) {
			return 0;
		}
		if ("layout/activity_onesave_0".equals(tag)) {
			return R.layout.activity_onesave;
		} else if ("layout/dialog_new_cloud_auth_0".equals(tag)) {
			return R.layout.dialog_new_cloud_auth;
		}
		return 0;
	}

	/**
	 * Ids other than the two BR fields give null.
	 */
	String convertBrIdToString(int id) {
		if (id == BR._all) {
			return "_all";
		} else if (id == BR.clickHandler) {
			return "clickHandler";
		}
		return null;
	}
}
