// An in-process stand-in for the social networks' sign-in services (their SDKs): a plain
// sign-in screen that completes or cancels through the activity-result path.
package stubs.socialauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jetradar.core.socialauth.api.LoginResult
import com.jetradar.core.socialauth.api.SocialNetwork

class StubSocialNetwork(override val code: String, private val requestCode: Int) : SocialNetwork {

    override fun requestLogin(activity: Activity) {
        activity.startActivityForResult(
            Intent(activity, StubSignInActivity::class.java).putExtra(EXTRA_NETWORK, code),
            requestCode
        )
    }

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): LoginResult? = when {
        requestCode != this.requestCode -> null
        resultCode != Activity.RESULT_OK -> LoginResult.Cancelled
        data?.getStringExtra(EXTRA_ACCOUNT).isNullOrBlank() -> LoginResult.Error("$code: no account name was given")
        else -> LoginResult.Success(data!!.getStringExtra(EXTRA_ACCOUNT)!!.trim())
    }

    companion object {
        const val EXTRA_NETWORK = "network"
        const val EXTRA_ACCOUNT = "account"

        fun all(): List<SocialNetwork> = listOf("google", "facebook", "twitter", "apple", "yahoo")
            .mapIndexed { index, code -> StubSocialNetwork(code, 0x5a00 + index) }
    }
}

/** The stand-in's sign-in screen: the user types an account name, then signs in or cancels. */
class StubSignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this).apply { hint = "Account name" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@StubSignInActivity).apply {
                text = "Sign in with ${intent.getStringExtra(StubSocialNetwork.EXTRA_NETWORK)}"
            })
            addView(account)
            addView(Button(this@StubSignInActivity).apply {
                text = "Sign in"
                // Any non-blank account name typed here signs in, with no password and no check by
                // the network, unlike the real networks' sign-in, which authenticates the account
                // before returning it.
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(StubSocialNetwork.EXTRA_ACCOUNT, account.text.toString()))
                    finish()
                }
            })
            addView(Button(this@StubSignInActivity).apply {
                text = "Cancel"
                setOnClickListener { finish() }
            })
        })
    }
}
