/*
 * Screen for choosing or editing one target of a location: the user either types a free name or
 * picks an entry from a filterable catalog list, may assign one of four groups, and confirms.
 * onCreate reads the location, index and optional existing target ID from the intent, then
 * startUpWithSync hands off to the base class, whose handlePaintEntityList callback wires the
 * catalog list and paints any existing target. The catalog pick, the typed text and groupSelection
 * are the shared state that foundChangesInEntityAdd compares and handleTargetDetail copies into a
 * Target. Confirming, or saving from the leave dialog, updates or inserts the target and returns a
 * RELOAD result.
 */
package dpe.belleRen.activity.target;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import belleRen.base.bean.event.TargetCatalog;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import dpe.belleRen.R;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.bean.Target;
import dpe.belleRenCloud.bean.ResultCallBack;

public class SelectTarget extends TargetSyncBase {

    private final String logtag="SELECT_TRGT_ACT";

    private EditText autoTextView;
    private ListView autoTextList;
    private ImageView clearTarget;
    private PhotoView targetImage;

    private Button btnGroup1;
    private Button btnGroup2;
    private Button btnGroup3;
    private Button btnGroup4;

    /**
     * Catalog entry picked from the list; when set it overrides the typed text on save and always
     * counts as a change.
     */
    private TargetCatalog newTargetCatalog;
    /**
     * Target being edited, loaded when the intent carries a positive target ID; null means a new
     * target is created on save.
     */
    private Target actTarget;
    private long locationID;
    /**
     * Selected group 1 to 4, or 0 for none; copied into the target on save.
     */
    private int groupSelection=0;
    private int targetIdx;
    /**
     * Written to the target as its upload mark; when false the headline switches to the
     * training-info title.
     */
    private boolean allowUpload=true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logtag,"Create Activity");
        setContentView(R.layout.target_select_activity);

        // activity element reference
        this.autoTextView=(EditText) findViewById(R.id.autoTextView_target_name);
        this.autoTextList=(ListView)findViewById(R.id.listView_target_list);

        this.autoTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts only from the third character; shorter text leaves the list's
                // visibility as it was.
                if (s.length()>2){
                    autoTextList.setVisibility(View.VISIBLE);
                    if (getTargetListAdapter()!=null) getTargetListAdapter().getFilter().filter(s);
                }
            }
        });

        this.clearTarget = (ImageView) findViewById(R.id.imageButton_target_clear);
        this.targetImage = (PhotoView) findViewById(R.id.imageView_target_image);

        this.btnGroup1= initGroupButton(R.id.btn_target_group_1,1);
        this.btnGroup2= initGroupButton(R.id.btn_target_group_2,2);
        this.btnGroup3= initGroupButton(R.id.btn_target_group_3,3);
        this.btnGroup4= initGroupButton(R.id.btn_target_group_4,4);

        // activity params
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            // Bundle getters return 0 or false for absent keys, so a bundle without "semo" turns
            // allowUpload off even though the field starts true.
            this.locationID = b.getLong("locID");
            this.targetIdx = b.getInt("trgtIdx");
            this.allowUpload = b.getBoolean("semo");
            Long lookFrwdTrgID = b.getLong("trgtID");
            // A missing or zero ID leaves actTarget null, so the screen creates a new target.
            if (lookFrwdTrgID>0){
                this.actTarget = getDatabaseInstance().loadTarget(lookFrwdTrgID);
            }
        }
        if (!this.allowUpload){
            TextView headline = (TextView) findViewById(R.id.textView_target_title);
            headline.setText(R.string.Activity_target_edit_training_info);
        }
        if (hasFeature(ProFeatures.FEATURE_TRAINING)) {
            findViewById(R.id.linearLayout_target_group).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_target_group_title).setVisibility(View.VISIBLE);
        }
        startUpWithSync();
    }




    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String okay = getString(R.string.Dialog_Button_okay);
        // onPrepareOptionsMenu runs each time the menu is shown, so the okay item is looked up by
        // title first; without this check a duplicate would be added on every call.
        for (int i = 0; i < menu.size(); i++) {
            if (okay.equals(String.valueOf(menu.getItem(i).getTitle()))) return super.onPrepareOptionsMenu(menu);
        }
        MenuItem itemDO = menu.add(okay);
        itemDO.setIcon(R.drawable.ic_action_accept);
        itemDO.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        itemDO.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleTakeSelectedEntities();
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Returns null, with no listener set, when the layout has no view with that ID.
     */
    private Button initGroupButton(int buttonID, final int group){
        Button btn=(Button)findViewById(buttonID);
        if (btn!=null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateGroupButton(v,group);
                }
            });
        }
        return btn;
    }

    /**
     * Deselects all four buttons before marking the chosen one, so at most one shows as selected;
     * null with group 0 clears the choice.
     */
    private void updateGroupButton(View select,int group){
        btnGroup1.setSelected(false);
        btnGroup2.setSelected(false);
        btnGroup3.setSelected(false);
        btnGroup4.setSelected(false);
        groupSelection = group;
        if (select!=null) select.setSelected(true);
     }



    @Override
    public boolean onLeaveActivity() {
        Log.i(logtag,"onLeaveActivity");
        if (foundChangesInEntityAdd())
            askUserBeforeLeave();
        else{
            getUserInteraction().hideKeyboard(null);
            finish();
        }
        return false;
    }

    /**
     * A catalog pick always counts, and for a new target any non-blank text counts. Example:
     * existing name "Fox " with field text "fox" and an unchanged group gives false, since names
     * are compared trimmed and case-insensitively.
     */
    private boolean foundChangesInEntityAdd() {
        if(newTargetCatalog!=null)return true;
        String entText = this.autoTextView.getText().toString();
        if(actTarget==null){
            return !(entText.trim().isEmpty());
        }else {
            if (!entText.trim().equalsIgnoreCase(this.actTarget.getTargetName().trim())) {
                 return true;
            } else if(groupSelection!=actTarget.getGroup()){
                return true;
            }
        }
        return false;
    }

    private void askUserBeforeLeave(){
        getUserInteraction().showMessageAndTrigger(
                getString(R.string.Dialog_Header_Attention),getString(R.string.Dialog_Body_dissmissORkeepChanges),
                getString(R.string.Dialog_Button_save),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object result) {
                        handleTakeSelectedEntities();
                    }
                },
                getString(R.string.Dialog_Button_dismiss),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object result) {
                        getUserInteraction().hideKeyboard(null);
                        finish();
                    }
                }
        );
    }

    /**
     * Finishes only when the save step reports success, which handleEntityCreateORChange always
     * does.
     */
    private void handleTakeSelectedEntities() {
        if(handleEntityCreateORChange()){
            getUserInteraction().hideKeyboard(null);
            finish();
        }
    }

    /**
     * Without changes nothing is written and no result is set. An edited target is updated in
     * place; a new one gets the index and location from the intent, and its database ID is
     * returned under "trgtID" next to the RELOAD marker.
     */
    private boolean handleEntityCreateORChange() {
        if(!foundChangesInEntityAdd())return true;
        if (actTarget!=null){
            handleTargetDetail(actTarget);
            getDatabaseInstance().updateTarget(actTarget);
            Log.d(logtag,actTarget.getId()+ " updated target: " + actTarget.getTargetName());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("val","RELOAD");
            setResult(RESULT_OK,  resultIntent);

        }else {
            Log.i(logtag,"create Target");
            Target newTarget = new Target();
            handleTargetDetail(newTarget);
            newTarget.setIndex(targetIdx);
            newTarget.setLocationId(locationID);
            long newID = getDatabaseInstance().insertNewTarget(newTarget);
            newTarget.setId(newID);
            Log.d(logtag,newTarget.getId()+ " added target: " + newTarget.getTargetName());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("val","RELOAD");
            resultIntent.putExtra("trgtID",newID);
            setResult(RESULT_OK,  resultIntent);
         }
        return true;
    }

    /**
     * The group always comes from groupSelection. A catalog pick supplies name, image URL and
     * catalog object ID; otherwise the raw typed text, untrimmed, becomes the name and the target
     * is marked as not from the catalog.
     */
    private void handleTargetDetail(Target target) {
        target.setMarkUpload(allowUpload);
        if (newTargetCatalog!=null){
            target.setTargetName(newTargetCatalog.getTargetName());
            target.setImageUrl(newTargetCatalog.getImageUrl());
            target.setGroup(groupSelection);
            target.setTargetCatalogObjectID(newTargetCatalog.getObjectID());
        }else {
            target.setTargetName(autoTextView.getText().toString());
            target.setGroup(groupSelection);
            target.setNoCatalogTarget();
        }
    }

    @Override
    public void handlePaintEntityList(){
        if (getTargetListAdapter()!=null){
            this.autoTextList.setAdapter(getTargetListAdapter());
            this.autoTextList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object tag = view.getTag(R.id.TAG_OBJECT);
                    if(tag instanceof TargetCatalog){
                        newTargetCatalog = (TargetCatalog) tag;
                        Log.d(logtag,"Selected target "+newTargetCatalog.getTargetName());
                        paintTarget(newTargetCatalog.getTargetName(),
                                newTargetCatalog.getImageUrl(),
                                newTargetCatalog.getGroup());
                    }
                }
            });
        }
        if (this.clearTarget!=null){
            this.clearTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TEST","X-Clicked");
                    clearTarget();
                }
            });
        }

        if (this.actTarget!=null){
            this.paintTarget(actTarget.getTargetName(),actTarget.getImageUrl(),actTarget.getGroup());
        }

    }

    /**
     * A non-empty name locks the text field and hides the suggestion list, so changing it needs
     * the clear button. Groups 1 to 4 select the matching button; 0 or any other value leaves the
     * current selection and groupSelection untouched. A null URL leaves the image as it is.
     */
    private void paintTarget(String name,String url,int group) {
        if (name!=null && !name.isEmpty()){
            this.autoTextView.setText(name);
            this.autoTextView.setEnabled(false);
            this.autoTextList.setVisibility(View.GONE);
        } else{
            this.autoTextView.setEnabled(true);
        }
        if (group>0){
            switch (group){
                case 1:updateGroupButton(this.btnGroup1,group);
                    break;
                case 2:updateGroupButton(this.btnGroup2,group);
                    break;
                case 3:updateGroupButton(this.btnGroup3,group);
                    break;
                case 4:updateGroupButton(this.btnGroup4,group);
                    break;
                default:
                    break;
            }

        }

        if(url!=null){
            try {
                // Shows a 10 percent thumbnail first, the download icon while loading and the
                // alert icon on failure.
                Glide
                .with(this).load(url)
                .thumbnail(0.10f)
                .placeholder(R.drawable.ic_action_download)
                .error(android.R.drawable.ic_dialog_alert)
                .into(this.targetImage);
            } catch (Exception e) {
                Log.e("SelectTarget ",e.getMessage());
            }
        }
    }

    /**
     * Undoes a catalog pick or painted target: empties and re-enables the field, hides the list,
     * removes the image and resets the group to 0.
     */
    private void clearTarget(){
        this.newTargetCatalog = null;
        this.autoTextView.setText("");
        this.autoTextView.setEnabled(true);
        this.autoTextList.setVisibility(View.GONE);
        this.targetImage.setImageDrawable(null);
        updateGroupButton(null,0);
    }

}
