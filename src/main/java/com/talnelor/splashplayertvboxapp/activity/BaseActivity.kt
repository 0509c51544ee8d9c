package com.talnelor.splashplayertvboxapp.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.talnelor.splashplayertvboxapp.repository.MyCustomRepositoryClass
import com.talnelor.splashplayertvboxapp.utils.Common

/**
 * Base of the app's screens: the first one started opens the content database for all of them.
 */
open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Common.repo == null) {
            Common.repo = MyCustomRepositoryClass(applicationContext)
        }
    }
}
