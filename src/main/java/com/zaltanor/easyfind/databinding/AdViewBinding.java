/*
 * Abstract binding for the ad_view layout. It exposes the layout's views as typed final fields,
 * set once by the subclass constructor from the mapped view array, and inflates the layout through
 * the shared ViewDataBinding path.
 */
package com.zaltanor.easyfind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zaltanor.easyfind.R;
import java.lang.Object;

public abstract class AdViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnRemoveAds;

  @NonNull
  public final TextView des;

  @NonNull
  public final MediaView mediaView;

  /**
   * The layout's root view; the other mapped views are found inside it.
   */
  @NonNull
  public final NativeAdView rootLayout;

  @NonNull
  public final TextView title;

  protected AdViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction, ImageButton btnClose, Button btnRemoveAds, TextView des,
      MediaView mediaView, NativeAdView rootLayout, TextView title) {
    // _localFieldCount is the number of observable fields the binding watches, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnClose = btnClose;
    this.btnRemoveAds = btnRemoveAds;
    this.des = des;
    this.mediaView = mediaView;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  /**
   * Uses the default binding component; attachToRoot follows LayoutInflater and adds the view to
   * root only when true.
   */
  @NonNull
  public static AdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<AdViewBinding>inflateInternal(inflater, R.layout.ad_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
