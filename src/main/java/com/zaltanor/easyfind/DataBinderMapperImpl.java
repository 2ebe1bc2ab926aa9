/*
 * Maps data-binding layout resources to their binding classes. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant, then the root view's tag
 * is checked against the expected tag string before the matching binding is built. getLayoutId
 * runs the other way, from tag to resource id, and collectDependencies adds the base-adapters
 * mapper so bindings from that library are also found.
 */
package com.zaltanor.easyfind;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltanor.easyfind.databinding.AdViewBindingImpl;
import com.zaltanor.easyfind.databinding.FragmentAdsBindingImpl;
import com.zaltanor.easyfind.databinding.FragmentHomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADVIEW = 1;

  private static final int LAYOUT_FRAGMENTADS = 2;

  private static final int LAYOUT_FRAGMENTHOME = 3;

  /**
   * SparseIntArray.get yields 0 for absent keys, which is why the local constants start at 1 and
   * the callers test for greater than zero.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_view, LAYOUT_ADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ads, LAYOUT_FRAGMENTADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: R.layout.fragment_home maps to 3, so a view tagged layout/fragment_home_0 yields a
    // FragmentHomeBindingImpl, while the same layout with any other tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADVIEW: {
          if("layout/ad_view_0".equals(tag)) {
            return new AdViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADS: {
          if("layout/fragment_ads_0".equals(tag)) {
            return new FragmentAdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, which this mapper does not handle.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, as a null tag does, the same absent value the forward lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so SparseArray returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each table sits in its own nested holder, so its static initializer runs only when that holder
   * is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/ad_view_0", com.zaltanor.easyfind.R.layout.ad_view);
      sKeys.put("layout/fragment_ads_0", com.zaltanor.easyfind.R.layout.fragment_ads);
      sKeys.put("layout/fragment_home_0", com.zaltanor.easyfind.R.layout.fragment_home);
    }
  }
}
