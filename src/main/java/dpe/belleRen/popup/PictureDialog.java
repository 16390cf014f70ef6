/*
 * Shows a picture, given as a bitmap or an image file, in a dialog and uploads it with an optional
 * comment to a Parse backend. The upload button compresses the image. uploadParseFile then saves
 * it as a ParseFile while updating a progress notification. On success, uploadImageGallery saves a
 * PTImageGallery record linking the file, the parcours and, when given, the tournament. The dialog
 * closes as soon as the upload starts, so later callbacks report only through the shared
 * notification and the IUserInteraction context. Failed steps go to ParseExceptionHandler, whose
 * callback starts that step again.
 */
package dpe.belleRen.popup;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;

import dpe.belleRen.R;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTImageGallery;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.ParseExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PictureDialog extends Dialog {

    /**
     * Every notify call uses this id, so each progress update replaces the same notification.
     */
    private final int NOTIFY_ID = 1;
    private final IUserInteraction context;
    private final String tournamentObjectID;
    private final String parcoursOnlineID;

    private final String logtag = "PIC_DIALOG";

    private Bitmap imageSource;
    private File imageFile;

    private final NotificationManager mNotifyManager;
    /**
     * Created only when an upload starts; callbacks check it for null before updating the
     * notification.
     */
    private NotificationCompat.Builder mBuilder = null;

    public PictureDialog(IUserInteraction context, Bitmap bitmap, String parcoursOnlineID, String tournamentObjectID) {
        super(context.getBaseContext());

        this.context = context;
        imageFile = null;
        this.tournamentObjectID = tournamentObjectID;
        this.parcoursOnlineID = parcoursOnlineID;
        imageSource = bitmap;

        mNotifyManager =
                (NotificationManager) context.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // handleHeaderView must run before handleViews, since the views are looked up in the
        // content it sets.
        handleHeaderView();
        handleViews();
    }

    public PictureDialog(IUserInteraction context, File imageFile, String parcoursOnlineID, String tournamentObjectID) {
        super(context.getBaseContext());

        this.imageFile = null;
        this.imageSource = null;
        this.context = context;
        // A missing file is only logged. Decoding it later yields no bitmap, so the dialog shows
        // no preview and upload just closes it.
        if (!imageFile.exists())
            Log.w(logtag,"File does not exists");
        this.imageFile = imageFile;
        this.tournamentObjectID = tournamentObjectID;
        this.parcoursOnlineID = parcoursOnlineID;

        mNotifyManager =
                (NotificationManager) context.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        handleHeaderView();
        handleViews();
    }

    private void handleHeaderView() {
        // A window feature must be requested before content is set, so this precedes
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Clears the dimming flag so the screen behind the dialog stays undimmed.
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(getLayoutInflater().inflate(R.layout.dialog_picture,null));
    }

    private void closeDialog(){
        this.dismiss();
    }

    private void handleViews() {

        ImageView image = (ImageView) this.findViewById(R.id.imageView_picture);
        if (imageFile!=null) {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the decoded bitmap's
            // memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // This decreases in memory byte storage per pixel
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;

            // decodeFile returns null for a file it cannot decode, leaving imageSource null.
            imageSource = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        }

        // The preview is one fifth of each side, so 4000x3000 becomes 800x600; the full-size
        // bitmap is kept for the upload.
        if (imageSource != null)
            image.setImageBitmap(Bitmap.createScaledBitmap(imageSource, imageSource.getWidth()/5, imageSource.getHeight()/5, true));

        //check wheter it concerns tournament images or not
        if (tournamentObjectID!=null)
            ((TextView)findViewById(R.id.textView_picture_header)).setText(getContext().getString(R.string.Dialog_Body_picture_upload_par_tour));

        Button uploadButton = (Button) findViewById(R.id.button_picture_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logtag,"Upload pressed");
                // Without a bitmap there is nothing to upload, so the dialog just closes.
                if (imageSource == null) {
                    closeDialog();
                    return;
                }
                byte[] imageBytes = compressBitmap();
                final ParseFile paImageFile = new ParseFile(imageBytes);
                uploadParseFile(paImageFile);
            }
        });
    }

    private byte[] compressBitmap() {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The full-size bitmap, not the preview, is compressed as JPEG at quality 70.
        imageSource.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    private void uploadParseFile(final ParseFile paImageFile){

        // hide some views in dialog
        findViewById(R.id.imageView_picture).setVisibility(View.GONE);
        // The views are hidden, not removed, so uploadImageGallery can still read the comment text
        // afterwards.
        findViewById(R.id.editText_picture_comment).setVisibility(View.GONE);

        String progressChannel = createNotificationChannel();

        mBuilder =
                new NotificationCompat.Builder(context.getBaseContext(),progressChannel);
        mBuilder.setContentTitle(context.getString(R.string.Menu_camera));
        mBuilder.setContentText(context.getString(R.string.progress_notifcation_upload));
        mBuilder.setSmallIcon(R.drawable.ic_action_file_cloud_upload);
        mBuilder.setProgress(100, 0, false);
        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());

        // The dialog closes before the save runs; from here on, all reporting goes through the
        // notification or the context.
        closeDialog();
        
        paImageFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e==null){
                    Log.d(logtag,"Uploaded image");
                    uploadImageGallery(paImageFile);
                }else {
                    if (mBuilder!=null){
                        mBuilder.setProgress(0, 0, false);
                        mBuilder.setContentText("Error creating file");
                        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                    }

                    // Whenever the handler calls back, the file upload starts over with a fresh
                    // channel and notification; the Boolean it passes is not checked.
                    ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean result) {
                            uploadParseFile(paImageFile);
                        }
                    });
                }

            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer percentageDone) {
                if (mBuilder!=null){
                    // The reported percentage is used directly against a maximum of 100.
                    mBuilder.setProgress(100, percentageDone, false);
                    mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                }
            }
        });
    }

    private String createNotificationChannel(){

        // The id of the channel.
        String id = context.getString(R.string.AppNameRes);

        // Notification channels exist only from Android 8.0 on; on older versions the id is just
        // passed to the builder.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // The user-visible name of the channel.
            CharSequence name = "GPSService";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            // Configure the notification channel.
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager mNotificationManager = (NotificationManager) context.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        return id;
    }

    private void uploadImageGallery(final ParseFile paImageFile) {

        if (mBuilder!=null){
            // Indeterminate progress while the gallery record is saved.
            mBuilder.setProgress(0,0,true);
            mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
        }

        PTImageGallery imageGallery = new PTImageGallery();
        imageGallery.setStatus("A");
        imageGallery.setParcoursOnlineID(parcoursOnlineID);
        imageGallery.setImage(paImageFile);

        if (tournamentObjectID !=null)
            imageGallery.setTournamentID(tournamentObjectID);

        //set comment
        String comment = ((EditText)findViewById(R.id.editText_picture_comment)).getText().toString();
        // The comment field was hidden and the dialog dismissed, but the view still holds the
        // typed text; an empty comment is not set on the record.
        if (comment != null && !comment.isEmpty())
            imageGallery.setComment(comment);

        // set creator
        imageGallery.setCreator(ParseUser.getCurrentUser());

        imageGallery.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.d(logtag,"Uploaded imageGallery");

                    if (mBuilder!=null) {
                        mBuilder.setProgress(100,100,false);
                        mBuilder.setContentText(context.getString(R.string.Toast_Body_Action_Success));
                        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                    }

                    context.showToast(context.getString(R.string.Menu_camera)+" - "+context.getString(R.string.Toast_Body_Action_Success));
                } else {

                    if (mBuilder!=null) {
                        mBuilder.setProgress(0,0,false);
                        mBuilder.setContentText("Error creating gallery");
                        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                    }

                    // A lost connection goes to the handler with a retry of this step only, since
                    // the file itself is already uploaded.
                    if (e.getCode()==ParseException.CONNECTION_FAILED){
                        ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean result) {
                                uploadImageGallery(paImageFile);
                            }
                        });
                    } else if (e.getMessage()!=null){
                        // Messages starting with "UPID," report an unknown parcours together with
                        // its id. Other non-null messages go to the exception handler, which can
                        // offer a retry.
                        if (e.getMessage().startsWith("UPID,"))
                            context.showMessageAndTrigger(context.getString(R.string.Dialog_Header_Attention), context.getString(R.string.sync_error_unknown_parcours)+ " " + parcoursOnlineID, context.getString(R.string.Dialog_Button_cancel), null, null, null);
                        else
                            ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                                @Override
                                public void resultCall(Boolean result) {
                                    uploadImageGallery(paImageFile);
                                }
                            });
                    } else {
                        // Failures without a message also go to the handler, which can retry the
                        // gallery save.
                        ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                            @Override
                            public void resultCall(Boolean result) {
                                uploadImageGallery(paImageFile);
                            }
                        });
                    }
                }
            }
        });
    }
}
