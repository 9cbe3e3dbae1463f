/*
 * Shows a banner that slides in whenever the cart changes and tracks progress toward a spend
 * threshold from the service config. onCreateView injects dependencies, formats the threshold,
 * sets up both slide animations and the hide runnable. The fragment listens to the event bus only
 * while resumed. Each CartChanged event computes progress, either slides the banner in (applying
 * the update once the slide ends) or updates it at once, then restarts the hide timer. isShowing
 * and hasPresentedSpendStretch carry state between events.
 */
package uk.co.alnolia.raider.fragment

import android.animation.ObjectAnimator
import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ProgressBar
import android.widget.TextView

import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.PriceFormatter

class SpendStretchFragment : Fragment() {

	private val injector = KodeinInjector()

	private val screenName = "Spend Stretch"

	private val eventBus: IRaiderEventBus by injector.instance()
	private val serviceConfigProvider: IServiceConfigProvider by injector.instance()

	private val translationHeight = -200f
	private val translationDuration: Long = 200
	/**
	 * 2200 ms in all, so the banner stays fully visible for 2000 ms after the 200 ms slide-in
	 * ends.
	 */
	private val hideDelay: Long = 2000 + translationDuration
	private val progressAnimateDuration: Long = 100

	/**
	 * The negative height starts the view 200 px above its place and slides it down;
	 * translationOut runs the reverse.
	 */
	private val translationIn = TranslateAnimation(0f, 0f, translationHeight, 0f)
	private val translationOut = TranslateAnimation(0f, 0f, 0f, translationHeight)

	private lateinit var spendStretchValue: String

	private var isShowing = false
	/**
	 * Becomes true once an event reaches the threshold and false again whenever the total drops
	 * below it.
	 */
	private var hasPresentedSpendStretch = false

	private lateinit var timeoutHandler: Handler
	private lateinit var hideRunnable: Runnable

	private lateinit var message: TextView

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		// Must run before eventBus or serviceConfigProvider are read, because both are resolved
		// through this injector.
		injector.inject((activity?.application as RaiderApplication).kodeinContext)

		val view = inflater.inflate(R.layout.spend_stretch, container, false)

		// Formatted once per view, so both message variants show the threshold as configured when
		// the view was created.
		spendStretchValue = PriceFormatter.formatPoundsOrPence(serviceConfigProvider.serviceConfig.spendStretchThresholdInPence, true)

		message = view.findViewById(R.id.message) as TextView
		message.text = getString(R.string.spend_stretch, spendStretchValue)

		view.animation = translationIn
		translationIn.duration = translationDuration
		translationIn.interpolator = LinearInterpolator()

		translationOut.duration = translationDuration
		translationOut.interpolator = LinearInterpolator()

		timeoutHandler = Handler()

		// Clearing isShowing makes the next cart event slide the banner back in instead of
		// updating it in place.
		hideRunnable = Runnable {
			view.animation = translationOut
			view.animation.start()
			view.visibility = View.GONE
			isShowing = false
		}

		return view
	}

	override fun onResume() {
		super.onResume()
		// Cart events arrive only while the fragment is resumed.
		eventBus.register(this)
	}

	override fun onPause() {
		super.onPause()
		eventBus.unregister(this)
	}

	@Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
	fun handleUpdateSpendStretchProgressBar(event: CartEvent.CartChanged) {

		// A zero or negative threshold turns the banner off and also keeps the division below from
		// dividing by zero.
		if (serviceConfigProvider.serviceConfig.spendStretchThresholdInPence <= 0) {
			return
		}

		val isThresholdReached = event.totalRawPrice >= serviceConfigProvider.serviceConfig.spendStretchThresholdInPence

		// Once the reached message has been shown, further totals at or over the threshold are
		// ignored until the total falls below it.
		if (hasPresentedSpendStretch && isThresholdReached) {
			return
		}

		hasPresentedSpendStretch = isThresholdReached


		val view = view!!

		//Scale the cart total to the progress bar's max value.
		val progress = view.findViewById(R.id.progress) as ProgressBar
		// Integer scaling, e.g. 750 pence with max 100 and threshold 1500 gives 75000 / 1500 = 50;
		// 1499 pence gives 99.
		val progressCalculation = (event.totalRawPrice * progress.max) / serviceConfigProvider.serviceConfig.spendStretchThresholdInPence

		val updatedMessage: String

		if (isThresholdReached) {
			updatedMessage = getString(R.string.spend_stretch_threshold_reached)
		} else {
			updatedMessage = getString(R.string.spend_stretch, spendStretchValue)
		}

		if (!isShowing) {

			// Replaced on every slide-in, so the values computed for this event are applied when
			// the animation ends.
			translationIn.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationRepeat(animation: Animation?) {

				}

				override fun onAnimationEnd(animation: Animation?) {
					updateUI(progressCalculation, updatedMessage)
				}

				override fun onAnimationStart(animation: Animation?) {

				}

			})

			isShowing = true
			view.visibility = View.VISIBLE

			view.animation = translationIn
			view.animation.start()

		} else {
			updateUI(progressCalculation, updatedMessage)
		}

		// Cancelling first restarts the 2200 ms countdown on every change, so the banner stays up
		// while the cart keeps changing.
		timeoutHandler.removeCallbacks(hideRunnable)
		timeoutHandler.postDelayed(hideRunnable, hideDelay)

	}

	private fun updateUI(progressCalculation: Int, updatedMessage: String) {

		val view = view!!

		// Animates from the bar's current progress to the new value over 100 ms.
		val animation = ObjectAnimator.ofInt(view.findViewById(R.id.progress) as ProgressBar, "progress", progressCalculation)
		animation.duration = progressAnimateDuration
		animation.start()

		message.text = updatedMessage

	}

}
