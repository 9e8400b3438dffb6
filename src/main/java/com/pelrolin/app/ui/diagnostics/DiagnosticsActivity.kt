/*
 * Builds a diagnostics screen by finding each required child view, wiring close, start and retry,
 * and starting a run at once. startChecks locks the start button, shows progress and clears the
 * log, then runs a DiagnosticsRunner in lifecycleScope and appends a completion line.
 * runTimedCheck times one probe and writes its result or a FAIL line through appendLog. Every
 * method reads binding, so it must be assigned in onCreate before any of them runs.
 */
package com.pelrolin.app.ui.diagnostics

import com.pelrolin.app.R

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.diagnostics.checks.DiagnosticsRunner
import com.google.android.material.button.MaterialButton
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import app.player.DiagnosticsBinding

/**
 * Screen that runs timed diagnostic checks and prints each outcome to a log view.
 */
class DiagnosticsActivity : AppCompatActivity() {

    lateinit var binding: DiagnosticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, and its root must be a LinearLayout, as the cast below
        // assumes.
        val view = layoutInflater.inflate(R.layout.activity_diagnostics, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.diag_close
        // Views are looked up in nesting order, and missingId is moved on before each lookup, so
        // the exception below names the first absent view.
        val closeButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.diag_close)
        if (closeButton != null) {
            missingId = R.id.diag_go
            val startButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.diag_go)
            if (startButton != null) {
                missingId = R.id.diag_log
                val logView = ViewBindings.findChildViewById<TextView>(view, R.id.diag_log)
                if (logView != null) {
                    missingId = R.id.diag_progress
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.diag_progress)
                    if (progressBar != null) {
                        missingId = R.id.diag_retry
                        val retryButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.diag_retry)
                        if (retryButton != null) {
                            val root = view as LinearLayout
                            // binding must be set before the listeners and startChecks, because
                            // they all read it.
                            binding = DiagnosticsBinding(root, closeButton, startButton, logView, progressBar, retryButton)
                            setContentView(root)

                            binding.closeButton.setOnClickListener { finish() }
                            binding.startButton.setOnClickListener { startChecks() }
                            binding.retryButton.setOnClickListener { startChecks() }

                            // Checks start as soon as the screen opens, not only on a button
                            // press.
                            startChecks()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if diag_log is absent, missingId
        // is still R.id.diag_log and its resource name is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun startChecks() {
        // The start button's enabled state also serves as a running flag, so a start or retry tap
        // during a run is ignored.
        if (!binding.startButton.isEnabled) return
        binding.startButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.logView.text = ""

        // Tied to the activity lifecycle, so the run is cancelled when the screen is destroyed.
        lifecycleScope.launch {
            val runner = DiagnosticsRunner(this@DiagnosticsActivity)
            runner.run()
            // Written only after runner.run() returns, and then the progress bar and start button
            // are reset.
            appendLog("ALL CHECKS COMPLETE")
            finishChecks()
        }
    }

    fun finishChecks() {
        binding.progressBar.visibility = View.GONE
        binding.startButton.isEnabled = true
    }

    fun appendLog(message: String) {
        // An empty message gives a bare newline, which leaves a blank separator line in the log.
        val line = if (message.isEmpty()) "\n" else "$message\n"
        binding.logView.append(line)
    }

    companion object {
        @Suppress("unused")
        const val INITIAL_INDEX = 0

        /**
         * Writes three log lines: the name with elapsed milliseconds, the indented result, and a
         * blank line. For example, a probe that takes 120 ms and returns OK prints "name  (120ms)"
         * and then "    OK".
         */
        internal suspend fun runTimedCheck(
            activity: DiagnosticsActivity,
            name: String,
            probe: suspend () -> String
        ) {
            val start = System.currentTimeMillis()
            // Any exception from the probe becomes a FAIL line, so one failing check does not stop
            // the rest; a cancellation (the screen is gone) stops them all.
            val result = runCatching { probe() }.getOrElse {
                if (it is CancellationException) throw it
                "FAIL  ${it.javaClass.simpleName}: ${it.message.orEmpty()}"
            }
            // Wall-clock time, so it includes any time the probe spends suspended, not just the
            // work it does.
            val took = System.currentTimeMillis() - start
            activity.appendLog("$name  (${took}ms)")
            activity.appendLog("    $result")
            activity.appendLog("")
        }
    }
}
