/*
 * Hosts a caller-chosen navigation graph: createIntent packs the graph resource id and optional
 * start arguments into extras, and onCreate sets that graph with those arguments on the
 * NavHostFragment in fragment_container.
 */
package com.welvono.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import cyvatix.common.navigation.OnBackPressHandler

class TravelSdkActivity : AppCompatActivity(R.layout.ta_activity_sdk) {

    companion object {
        private const val GRAPH_ID = "graph_id"
        private const val START_ARGS_KEY = "start_args_key"

        fun createIntent(context: Context, graphId: Int, startArgs: Bundle?): Intent {
            return Intent(context, TravelSdkActivity::class.java)
                .putExtra(GRAPH_ID, graphId)
                .putExtra(START_ARGS_KEY, startArgs)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which is passed to setGraph as is.
        val startGraph = intent.getIntExtra(GRAPH_ID, 0)
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .navController.setGraph(startGraph, intent.getBundleExtra(START_ARGS_KEY))
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        val screen = supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.primaryNavigationFragment
        // Default back handling runs unless the current screen is an OnBackPressHandler returning
        // true; a null or other screen falls through.
        if ((screen as? OnBackPressHandler)?.onBackPressedHandled() != true) super.onBackPressed()
    }
}
