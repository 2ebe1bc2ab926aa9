/*
 * Abstract binding for the fragment_ads layout, whose root is the FindAdView held in adsView;
 * inflate goes through ViewDataBinding with the default binding component.
 */
package com.zaltanor.easyfind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zaltanor.easyfind.R;
import com.zaltanor.easyfind.widget.FindAdView;
import java.lang.Object;

public abstract class FragmentAdsBinding extends ViewDataBinding {
  @NonNull
  public final FindAdView adsView;

  protected FragmentAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FindAdView adsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsView = adsView;
  }

  /**
   * When attachToRoot is false, the view takes root's layout parameters but is not added to it.
   */
  @NonNull
  public static FragmentAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentAdsBinding>inflateInternal(inflater, R.layout.fragment_ads, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
