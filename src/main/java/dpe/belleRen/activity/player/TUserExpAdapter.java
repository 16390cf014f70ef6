/*
 * Shows tournament users as the children of a single expandable group and lets the user tick them
 * into a tournament, with a search query narrowing the visible rows. The constructor keeps the
 * full list, and filterData builds the shown list from it; the count and child lookups read only
 * the shown list. Each row's checkbox reflects state held in the view model. Ticking or unticking
 * resolves the local player, checks the selection limit and duplicate mails, then, when online,
 * asks the view model to add or remove the user and redraws the row's info line from the reply.
 */
package dpe.belleRen.activity.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.activity.ArchEntityListActivity;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;

import java.util.ArrayList;
import java.util.List;

public class TUserExpAdapter extends BaseExpandableListAdapter {
    private ArchEntityListActivity context;
    private LayoutInflater inflater;
    /**
     * The full, unfiltered list as passed in. It is held, not copied, and is only read when
     * filterData runs.
     */
    private final List<PTTournamentUser> ptUserList;
    /**
     * The list the adapter actually shows. filterData always replaces it with a new list and never
     * edits it in place; it is null until the constructor's first filterData call.
     */
    private List<PTTournamentUser> favPtUserList;
    private PlayersListViewModel mViewModel;

    //constants
    public final static int FAVORITE_LIST = 0;

    /**
     * One string resource per group, so its length sets the group count; with one entry there is
     * exactly one group, titled by this string.
     */
    private final int[] keys = {
        R.string.player_group_tUser
    };
    /**
     * Database handler shared by the checkbox listeners, passed to the view model when resolving
     * the local player and when recording tournament selections.
     */
    private SyncDBHandler sdh = null;

    public TUserExpAdapter(ArchEntityListActivity context, PlayersListViewModel mViewModel, List<PTTournamentUser> pTUserList) {
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.mViewModel = mViewModel;
        this.ptUserList = pTUserList;
        sdh=new SyncDBHandler(context.getDatabaseInstance());

        // An empty query copies the whole list, so the shown list exists before the list view asks
        // for counts; without this call getChildrenCount would dereference null.
        filterData("");
    }

    @Override
    public int getGroupCount() {
        return keys.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (groupPosition) {
            case FAVORITE_LIST:
                return favPtUserList.size();
            default:
                return 0;
        }
    }

    /**
     * Number of visible users, i.e. the children of group 0.
     */
    public int getChildrenCount() {
        return getChildrenCount(0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The title comes from keys, so any position other than 0 throws.
        return context.getString(keys[groupPosition]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case FAVORITE_LIST:
                return favPtUserList.get(childPosition);
            default:
                return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds is false, so rows are told apart by
        // position, not by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rebuilds the shown list from the full list. For the query "ber", a user whose display name
     * is "Bergmann" or whose union contains "Ber" stays and all others drop; a null or empty query
     * shows every user.
     */
    public void filterData(String query) {

        if (query != null && !query.isEmpty()) {
            List<PTTournamentUser> tmpFavList = new ArrayList<>();
            filterList(ptUserList, tmpFavList, query);
            this.favPtUserList = tmpFavList;
        } else {
            this.favPtUserList = new ArrayList<>(this.ptUserList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to editList each user whose display name, or else whose non-null union, contains the
     * query ignoring case. The order of inList is kept, and no user is added twice because the
     * union is only tested when the name does not match.
     */
    private void filterList(List<PTTournamentUser> inList, List<PTTournamentUser> editList, String query) {
        for (PTTournamentUser pPlayer : inList) {
            if (pPlayer.getAdapterDisplayName().toLowerCase().contains(query.toLowerCase())) {
                editList.add(pPlayer);
            } else {
                if (pPlayer.getUnion() != null && pPlayer.getUnion().toLowerCase().contains(query.toLowerCase())) {
                    editList.add(pPlayer);
                }
            }
        }
    }

    /**
     * Only redraws and does not refilter, so changes to the full list show after the next
     * filterData call.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.element_explist_icotxtbtn_hdr, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.textView_element_explist_header);
        if (lblListHeader != null) {
            lblListHeader.setText(headerTitle);
        }
        CheckedTextView checkTextView = (CheckedTextView) convertView.findViewById(R.id.checkedTextView_element_explist_header);
        if (checkTextView != null) {
            // The header's check mark mirrors whether the group is expanded.
            checkTextView.setChecked(isExpanded);
        }

        // Unlike the two views above, this one is not null-checked, so the header layout must
        // contain it.
        ImageView image = (ImageView) convertView.findViewById(R.id.image_element_explist_headername);
        image.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a row's views and the user it currently shows; the server callback compares tUser to
     * learn whether the row has since been rebound.
     */
    static class ViewHolder {
        public CheckBox textName;
        public TextView textCountType;
        public TextView textBody;
        public PTTournamentUser tUser;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.players_ele_body, null);
            ViewHolder holder = new ViewHolder();
            holder.textName = (CheckBox)convertView.findViewById(R.id.checkbox_element_player_name);
            holder.textCountType = (TextView)convertView.findViewById(R.id.textview_element_count_type_info);
            holder.textBody = (TextView)convertView.findViewById(R.id.textview_element_player_info);
            // The holder is stored once per inflated row under TAG_VIEW, and recycled rows reuse
            // it.
            convertView.setTag(R.id.TAG_VIEW, holder);
        }

        final PTTournamentUser tUser = (PTTournamentUser) getChild(groupPosition, childPosition);
        convertView.setTag(R.id.TAG_OBJECT, tUser);
        ViewHolder holder = (ViewHolder)convertView.getTag(R.id.TAG_VIEW);
        // Updated on every bind so that a pending server callback can tell the row now shows
        // someone else.
        holder.tUser = tUser;

        holder.textCountType.setText(tUser.getUnion());

        // The listener is removed before the checked state is set, so binding a recycled row does
        // not count as a user tick; it is reattached after the row is filled.
        holder.textName.setOnCheckedChangeListener(null);
        holder.textName.setEnabled(true);
        // A user whose mail is already in the tournament cannot be ticked and shows the warning
        // line instead.
        if (mViewModel.isPlayerAlreadyInEMailList(tUser.getPlayerMail())) {
            holder.textName.setEnabled(false);
            holder.textName.setChecked(false);
            holder.textBody.setText(context.getString(R.string.player_alreadyInTournament));
            holder.textBody.setVisibility(View.VISIBLE);
            holder.textBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
        } else {
            holder.textName.setEnabled(true);
            // Otherwise the tick shows whether the view model already holds this user's local
            // player id.
            holder.textName.setChecked(mViewModel.isPlayerAlreadySelected(tUser.getLocalPlayerId()));
            holder.textBody.setVisibility(View.GONE);
            holder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.textName.setText(tUser.getAdapterDisplayName());
        holder.textName.setOnCheckedChangeListener(onCheckChange(tUser, holder));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds the listener for one row, bound to the user and holder from that bind.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChange(final PTTournamentUser pPlayer, final ViewHolder holder) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Resolves the user to a local player and stores that id back on the user, the id
                // that isPlayerAlreadySelected is checked against on the next bind.
                final Player player = mViewModel.findLocalPlayer(sdh, pPlayer);
                pPlayer.setLocalPlayerId(player.getId());
                // With 12 players already selected, a further tick is refused and undone;
                // unticking is never limited.
                if (isChecked && mViewModel.selectedPlayerAmount() >= 12) {
                    context.getUserInteraction().showToast(Integer.valueOf(R.string.Toast_Body_tournamentGroup_max_tUser));
                    buttonView.setChecked(false);
                } else {
                    // A false result from the view model is reported as a doubled mail, and the
                    // tick is undone.
                    if (!mViewModel.handleSelectedPlayersID(player.getId(), isChecked, player.getEmail())) {
                        context.getUserInteraction().showToast(player.getEmail()+" - "+context.getString(R.string.player_email_doubled));
                        buttonView.setChecked(false);
                    } else {
                        // check if network connection is available
                        if (context.getUserInteraction().isNetworkConnected(true)) {
                            // The server call replies asynchronously, so the row may have been
                            // recycled by the time resultCall runs.
                            mViewModel.handlePlayerToTournamentUserGroup(context, player, pPlayer.getObjectId(), isChecked, new ResultCallBack<PTTournamentUser>() {
                                @Override
                                public void resultCall(PTTournamentUser pTU) {
                                    // A null result leaves the player's tournament fields as they
                                    // were. The info line is still redrawn from them while the row
                                    // shows this user.
                                    if (pTU != null) {
                                        //sync ok
                                        if (isChecked) {
                                            player.setTournamentUserID(pTU.getObjectId());
                                            player.setSelectionInfo(context.getString(R.string.player_attend_tournament));
                                        } else {
                                            player.setTournamentUserID(null);
                                            player.setSelectionInfo(null);
                                        }
                                        // On success the view model also records the selection,
                                        // keyed with the count type id from the returned user's
                                        // bow configuration.
                                        mViewModel.handleSelectedTournamentPlayersID(sdh, player, pTU, pTU.getTournamentConfigBow().getCountType().getObjectId(), isChecked);
                                    }
                                    // Skips the redraw when the holder now shows another user, so
                                    // the info line is not written onto the wrong row.
                                    if (holder.tUser != pPlayer) {
                                        return;
                                    }
                                    //show info field behind the element
                                    if (player.getSelectionInfo() != null) {
                                        // After a successful tick the info is the attend message;
                                        // after a successful untick it is null, and the line is
                                        // hidden.
                                        holder.textBody.setText(player.getSelectionInfo());
                                        holder.textBody.setVisibility(View.VISIBLE);
                                        holder.textBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_attention_bl, 0, 0, 0);
                                    } else {
                                        holder.textBody.setText(player.getSelectionInfo());
                                        holder.textBody.setVisibility(View.GONE);
                                        holder.textBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                }
                            });
                        } else {
                            //reset the button state
                            buttonView.setChecked(!isChecked);
                        }
                    }
                }
            }
        };
    }

}
