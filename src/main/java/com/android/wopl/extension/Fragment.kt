/*
 * Fragment helpers. The first is a property delegate that binds a data-binding object to the
 * fragment's view on first read and drops it when that view is destroyed. The second shows a
 * toast.
 */
package com.android.wopl.extension

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : ViewDataBinding> Fragment.dataBinding(): ReadOnlyProperty<Fragment, T> {
    return object : ReadOnlyProperty<Fragment, T> {
        @SuppressLint("StaticFieldLeak")
        private var binding: T? = null

        /**
         * Registered when the delegate is created, so it sees the fragment's onCreate. Each new
         * view lifecycle then gets an observer that clears the cached binding on destroy, so the
         * next view is bound afresh.
         */
        init {
            this@dataBinding.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    this@dataBinding.viewLifecycleOwnerLiveData.observe(this@dataBinding) { viewLifecycleOwner ->
                        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                binding = null
                            }
                        })
                    }
                }
            })
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            if (binding != null) {
                return binding as T
            }

            // viewLifecycleOwner itself throws when no view exists. A view lifecycle in DESTROYED
            // state fails this check and reaches the exception below.
            if (thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                val dataBinding = DataBindingUtil.bind<T>(thisRef.requireView())!!
                // Makes LiveData bound in the layout follow the view's lifecycle rather than the
                // fragment's.
                dataBinding.lifecycleOwner = thisRef.viewLifecycleOwner
                binding = dataBinding
                return dataBinding
            }
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }

    }

}

fun Fragment.showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
    // requireContext throws if the fragment is not attached.
    Toast.makeText(requireContext(), message, duration).show()
}
