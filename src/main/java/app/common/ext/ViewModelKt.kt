/*
 * Fetches a ViewModel of the given class scoped to an activity or fragment, so repeated calls in
 * that scope return one shared instance.
 */
package app.common.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

fun <T : ViewModel> AppCompatActivity.getViewModel(c: Class<T>): T =
    ViewModelProviders.of(this).get(c)
fun <T : ViewModel> Fragment.getViewModel(c: Class<T>): T =
    ViewModelProviders.of(this).get(c)
