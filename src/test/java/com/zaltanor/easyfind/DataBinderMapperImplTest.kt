/*
 * Checks the generated data-binding mapper. Inflating each of three layouts must yield its own
 * binding class. The mapper must choose a binding for a view only by matching the view's tag
 * against the requested layout, and must turn a tag back into a layout id.
 */
package com.zaltanor.easyfind

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zaltanor.easyfind.databinding.AdViewBindingImpl
import com.zaltanor.easyfind.databinding.FragmentAdsBindingImpl
import com.zaltanor.easyfind.databinding.FragmentHomeBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    @Test
    fun bindsLayoutsByTheirTagsOnly() {
        val inflater = LayoutInflater.from(AppHost.context)
        mapOf(R.layout.ad_view to AdViewBindingImpl::class, R.layout.fragment_ads to FragmentAdsBindingImpl::class,
            R.layout.fragment_home to FragmentHomeBindingImpl::class).forEach { (layout, binding) ->
            assertTrue(binding.isInstance(DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)))
        }
        // A bare View has no tag, so asking for a known layout fails with exactly that message.
        // With the tag of fragment_ads, asking for fragment_home is refused. A layout the mapper
        // does not handle gives null, even though the view has a tag.
        val mapper = DataBinderMapperImpl()
        val view = View(AppHost.context)
        assertEquals("view must have a tag", assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.fragment_home) }.message)
        view.tag = "layout/fragment_ads_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.fragment_home) }
        assertNull(mapper.getDataBinder(null, view, R.layout.glance_default_loading_layout))
        // getLayoutId goes the other way, from a tag to its layout id, and a null tag maps to 0.
        assertEquals(R.layout.ad_view, mapper.getLayoutId("layout/ad_view_0"))
        assertEquals(0, mapper.getLayoutId(null))
    }
}
