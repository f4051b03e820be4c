package com.bridatia.pack.presentation.base

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    /**
     * Null for an activity with no view model.
     */
    abstract fun viewModel(): BaseViewModel?

    /**
     * The layout is set before subclasses continue their onCreate, so their views can be found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel()?.attachActivity(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel()?.onActivityResult(requestCode, resultCode, data)
    }

}
