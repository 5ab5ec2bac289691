/*
 * Recycler adapter with one login button per code. Setting items redraws the whole list. Each row
 * inflates a Button, labels it with the login_with string filled with the code with its first
 * letter upper-cased, and passes the code to onClick when tapped.
 */
package cyvatix.profile.auth.impl.variants

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import cyvatix.profile.auth.impl.R

/** One sign-in button per auth-variant code; a tap calls back with the code. */
class AuthVariantsAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<AuthVariantsAdapter.Holder>() {

    var items: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val button: Button) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_auth_variant, parent, false) as Button)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val code = items[position]
        /**
         * For the code "vk" the string gets "Vk".
         */
        holder.button.text = holder.button.context.getString(R.string.login_with, code.replaceFirstChar { it.uppercase() })
        /**
         * Reset on every bind, because a recycled holder may have shown another code.
         */
        holder.button.setOnClickListener { onClick(code) }
    }

    override fun getItemCount() = items.size
}
