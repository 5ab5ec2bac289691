/*
 * Forwards each launch, including a new intent delivered to a running instance, to MainActivity
 * with a link taken from the "link" extra or the data URI, then finishes itself.
 */
package airticket.ato

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welvono.ui.activities.MainActivity

class StartActivity : AppCompatActivity() {
    companion object{
        private const val LINK_KEY = "link"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startMainActivity()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so startMainActivity reads the new link rather than the one
        // from the first launch.
        setIntent(intent)
        startMainActivity()
    }

    private fun startMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // With extras present the link comes from them, otherwise from the intent's data URI
        val link = if (intent.extras != null) {
            // Extras without a "link" entry give a null link, even when a data URI is present.
            intent.extras?.getString(LINK_KEY)?.let { Uri.parse(it) }
        } else {
            intent.data
        }
        mainIntent.data = link
        startActivity(mainIntent)
        finish()
    }
}
