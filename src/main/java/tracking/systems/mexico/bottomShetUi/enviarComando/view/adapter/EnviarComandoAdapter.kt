/*
 * Shows each command string in a bare TextView row. ListAdapter diffs each submitted list on a
 * background thread with EnviarComandoDiffUtil. That callback treats two strings as the same item
 * only when they are equal, so a changed name shows as one removal plus one insertion.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

class EnviarComandoAdapter @Inject constructor(diff: EnviarComandoDiffUtil) :
    ListAdapter<String, EnviarComandoAdapter.ViewHolder>(diff) {

    class ViewHolder(val texto: TextView) : RecyclerView.ViewHolder(texto)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.texto.text = getItem(position)
    }
}

class EnviarComandoDiffUtil @Inject constructor() : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
