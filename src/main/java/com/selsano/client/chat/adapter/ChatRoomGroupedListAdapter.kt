/*
 * Lists chat rooms from a JSONArray under sticky headers, grouped by each room's "section".
 * setupView fills or reuses a row and also records that row's room type in positionToRoomTypeMap.
 * getHeaderId and getHeaderView read that map, so a position falls back to type 0 until its row
 * has been set up. Tapping a row opens ChatMessagesActivity with the room's title and rid. JSON
 * errors are sent to Crashlytics instead of being thrown.
 */
package com.selsano.client.chat.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.R
import com.selsano.client.chat.ChatMessagesActivity
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.util.Utils
import org.json.JSONArray
import org.json.JSONException
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class ChatRoomGroupedListAdapter : BaseAdapter, StickyListHeadersAdapter {

    private val mContext: Context
    private var rooms: JSONArray? = null
    private val inflater: LayoutInflater
    /**
     * Room type ids double as header ids and as indexes into groupNames, so they must stay 0, 1
     * and 2 in that order.
     */
    private var groupRoom = 0L
    private val selsanoRoom = 1L
    private val familyRoom = 2L
    /**
     * Only setupView writes to this map. Entries persist across setAttributes until their position
     * is bound again, and that binding overwrites them.
     */
    private val positionToRoomTypeMap = HashMap<Int, Long>()
    // Indexed by the room type ids above
    private val groupNames = arrayOf("Group Discussions", OrganizationHelpers.generateOrganizationBrandName(), "Family")

    constructor(mContext: Context, rooms: JSONArray?) {
        this.mContext = mContext
        this.rooms = rooms
        this.inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the whole array and asks the list to redraw every row.
     */
    fun setAttributes(rooms: JSONArray?) {
        this.rooms = rooms
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int = rooms?.length() ?: 0

    override fun getItem(position: Int): Any? {
        // Returns the room's "rid" string. It returns null when rooms is null, or when the entry
        // is not an object or lacks "rid".
        return try { rooms?.getJSONObject(position)?.getString("rid") } catch (exception: JSONException) { null }
    }

    private fun setupView(position: Int, aView: View?): View? {
        var view = aView
        try {
            val room = rooms?.getJSONObject(position)
            if (room != null) {
                // "title", "rid" and "section" are required. If any one is missing, a
                // JSONException skips the rest of the setup, and the view passed in is returned
                // unchanged, possibly null.
                val name = room.getString("title")
                val rid = room.getString("rid")
                val section = room.getString("section")
                var description = room.optString("description", "")
                val unread = room.optBoolean("unread", false)
                // The subtitle prefers a non-empty "rel", then a non-empty "designation", then
                // "description". For example, an empty "rel" with a non-empty "designation" shows
                // the designation.
                if (room.has("rel") && room.getString("rel").isNotEmpty()) {
                    description = room.getString("rel")
                } else if (room.has("designation") && room.getString("designation").isNotEmpty()) {
                    description = room.getString("designation")
                }
                // "group" maps to 0 and "family" to 2. Every other section, including unknown
                // ones, falls under type 1, the organization heading.
                val roomType = if (section == "group") this.groupRoom else if (section == "family") this.familyRoom else this.selsanoRoom
                positionToRoomTypeMap[position] = roomType

                var viewHolder: ViewHolder? = null

                if (view != null)
                    // A reused view must carry a ViewHolder tag, which only this method sets.
                    viewHolder = view.tag as ViewHolder

                if (viewHolder == null) {
                    viewHolder = ViewHolder()

                    view = inflater.inflate(R.layout.room_list_item_colored, null)
                    viewHolder.name = view?.findViewById(R.id.list_item_recent_chat_title)
                    viewHolder.roomIcon = view?.findViewById(R.id.list_item_recent_chat_icon)
                    viewHolder.line = view?.findViewById(R.id.room_vertical_line)
                    viewHolder.lastMessage = view?.findViewById(R.id.list_item_recent_chat_subtitle)
                    viewHolder.lastMessageDate = view?.findViewById(R.id.list_item_recent_chat_last_message_date)
                    view?.tag = viewHolder
                }

                viewHolder?.name?.text = name
                // Both branches set the color, because a recycled view would otherwise keep the
                // previous room's title color.
                if (unread) {
                    viewHolder?.name?.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.off_orange)))
                } else {
                    viewHolder?.name?.setTextColor(Color.BLACK)
                }

                // An empty subtitle hides the line, so a recycled row neither shows stale text nor
                // leaves a blank gap.
                if (description.isNotEmpty()) {
                    viewHolder?.lastMessage?.visibility = View.VISIBLE
                    viewHolder?.lastMessage?.text = description
                } else {
                    viewHolder?.lastMessage?.text = ""
                    viewHolder?.lastMessage?.visibility = View.GONE
                }

                // A rid starting with "dm", in any letter case, gets the account icon; every other
                // rid gets the group icon.
                if (rid.lowercase().startsWith("dm")) {
                    viewHolder?.roomIcon?.setImageResource(R.drawable.ic_account_circle_black_24dp)
                } else {
                    viewHolder?.roomIcon?.setImageResource(R.drawable.group)
                }

                // A title containing the organization brand name, matched case-insensitively, gets
                // a fixed blue icon and side line. All other rows cycle through Utils.colors by
                // position.
                if (name.contains(OrganizationHelpers.generateOrganizationBrandName(), true)) {
                    viewHolder?.roomIcon?.setColorFilter(ContextCompat.getColor(mContext, R.color.maven_blue))
                    viewHolder?.line?.background?.setColorFilter(ContextCompat.getColor(mContext, R.color.maven_blue), PorterDuff.Mode.DARKEN)
                } else {
                    viewHolder?.roomIcon?.setColorFilter(Utils.colors[position % Utils.colors.size])
                    viewHolder?.line?.background?.setColorFilter(Utils.colors[position % Utils.colors.size], PorterDuff.Mode.DARKEN)
                }
            }
        } catch (exception: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        return view
    }

    override fun getView(position: Int, aView: View?, parent: ViewGroup?): View? {
        val view = setupView(position, aView)

        // The room is read again from rooms when the click happens, so the intent reflects the
        // array as it is at click time. optString yields "" for a missing key.
        view?.setOnClickListener {
            try {
                val intent = Intent(mContext, ChatMessagesActivity::class.java)
                intent.putExtra("title", rooms?.getJSONObject(position)?.optString("title"))
                intent.putExtra("rid", rooms?.getJSONObject(position)?.optString("rid"))
                mContext.startActivity(intent)
            } catch (exception: JSONException) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }

        return view
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        var holder: HeaderViewHolder? = null

        if (view != null) {
            holder = view.tag as HeaderViewHolder
        }

        if (holder == null) {
            holder = HeaderViewHolder()
            view = inflater.inflate(R.layout.chat_group_header, parent, false)
            holder.text =  view?.findViewById(R.id.header)
            view?.tag = holder
        }

        // Header text comes from groupNames indexed by the room type: 0 gives "Group Discussions",
        // 1 the brand name and 2 "Family".
        holder?.text?.text = groupNames[getHeaderId(position).toInt()]
        return view
    }

    override fun getHeaderId(position: Int): Long {
        return positionToRoomTypeMap[position] ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they do not stay attached to a room when the array changes.
        return position.toLong()
    }

    /**
     * Kept in the row view's tag so that a reused row skips its findViewById lookups.
     */
    inner class ViewHolder {
        internal var name: TextView? = null
        internal var lastMessage: TextView? = null
        internal var lastMessageDate: TextView? = null
        internal var line: View? = null
        internal var roomIcon: ImageView? = null
    }

    inner class HeaderViewHolder {
        var text: TextView? = null
    }


    companion object {
        val TAG = "ChatRoomGroupedListAdapter"
    }
}
