package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

/**
 * Adapter whose item count comes from loadOrder. The recipe and button it works with are fixed at
 * creation.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Recipe                mRecipe;
    Context                     context;
    final ArrayList<String>     loadOrder;
    final FloatingActionButton  mFloatingActionButton;
    Boolean                     add_all_bool;
    ArrayList<Boolean> inShoppingList;
    private final CommentsDataSource    datasource;
    private final BaseValues            mBaseValues;
    int                         i;

    private ImageLoader nostra_imageloader;

    DB_Sqlite_Operations db_sqlite_operations;
    Activity activity;

    @Override
    public int getItemCount() {

        return loadOrder.size();
    }

    // Shares the recipe name and its link through a chooser. Each app gets a tailored intent,
    // ordered with bluetooth first and messengers after it.
    public void shareImageText() {

        try {
            Resources res = context.getResources();

            String g_message = mRecipe.getRecipeName()+" "+"\n"+res.getString(R.string.share_recipe_message)+" "+res.getString(R.string.app_name)+" "+"\n"+"http://recipes.example/recipe/" + mRecipe.getShortCode()+" "+"\n"+" #dishjournal";

            // English speakers get their own wording, which replaces the generic message built
            // above.
            if (BaseValues.selected_language.equals("en")) {
                g_message = "Enjoy '" + mRecipe.getRecipeName() + "' from " + res.getString(R.string.app_name)+".  #dishjournal"+ " \n"+"http://recipes.example/recipe/" + mRecipe.getShortCode();

            }

            String g_subject = mRecipe.getRecipeName() + " " + res.getString(R.string.app_name)+" #dishjournal";

            // This plain-text intent is only used to find which apps can receive a share. Each app
            // then gets its own intent below.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            final PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            final List<Intent> intentList = new ArrayList<Intent>();

            try {
                DiskCacheUtils.findInCache(mRecipe.getImgUrl(), nostra_imageloader.getDiscCache());
            }catch (Exception e){
                e.printStackTrace();
            }

            for (int i = 0; i < activityList.size(); i++) {

                ResolveInfo resInfo = activityList.get(i);

                String packageName = resInfo.activityInfo.packageName;

                // These packages are left out of the share list entirely.
                if(packageName.contains("riatech")||packageName.contains("translate")||packageName.contains("nfc")){
                    continue ;
                }

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                    intent.putExtra(Intent.EXTRA_SUBJECT, g_subject);
                    intent.setType("message/rfc822");
                }  else {

                    try {
                        intent.setType("text/plain");
                    } catch (Exception e) {
                        intent.setType("text/plain");

                        e.printStackTrace();
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                }

                // bluetooth goes first, messengers right after the first entry
                if (packageName.contains("bluetooth")) {
                    // Bluetooth targets are inserted at index 0, and index 0 is what the chooser
                    // uses as its main intent.
                    intentList.add(0, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                } else if (intentList.size()>0&&(packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca")
                            || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm")
                            || packageName.contains("line.android") || packageName.contains(".android.talk"))){
                        intentList.add(1, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                } else {
                    intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }


            }


            // The first entry becomes the chooser's own target and the rest go in as initial
            // intents. If every app was filtered out, remove(0) throws, the outer catch swallows
            // it, and no chooser appears.
            Intent openInChooser = Intent.createChooser(intentList.remove(0), res.getString(R.string.share_Recipe));
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

            context.startActivity(openInChooser);

        }catch(Exception e){e.printStackTrace();}

    }

    /* api to mark favourite on recipe*/
    private void asyncFavouriteExecute(final int fav, final Recipe mRecipe) {

        String url=new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));

        url = url + "?type=setFavourite";

        url = url + "&page=" + mRecipe.getShortCode();

        url = url + "&favstatus=" + fav;

        url = url + mBaseValues.append_UrlParameters();

        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The local favourite is written only after the server answers with success. On
                // failure the local state is left as it was.
                try {

                    db_sqlite_operations.openWritable();
                    db_sqlite_operations.insertFavourite(mRecipe, fav,1);
                    db_sqlite_operations.close();


                }catch(Exception e){e.printStackTrace();}

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }

        });

    }

    /* api to add the recipe to list of collections*/
    private void asyncCollectionsExecute(final Recipe mRecipe, ArrayList<String> addList, final String collectionname, final int insert, final String addedTime) {

        try {

            String Col_String = "";


            // Collections are joined with commas, e.g. ["a", "b"] gives "a,b". A null or empty
            // list sends an empty collections value.
            if (addList != null && addList.size() > 0) {

                for (int i = 0; i < addList.size(); i++) {
                    try {
                        if (i != 0) {
                            Col_String = Col_String + ",";
                        }

                        Col_String = Col_String + addList.get(i);
                    }catch(Exception e){e.printStackTrace();}

                }

            }

            String url=new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT));

            // The one-argument URLEncoder.encode uses the platform default charset.
            url = url + "?code=" + URLEncoder.encode(mRecipe.getShort_code_original());

            url = url + "&added_time=" + URLEncoder.encode(addedTime);

            url = url + mBaseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(Col_String);

            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onRetry(int retryNo) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        /* on success, record the synced collection in the local database */
                        if (insert == 1) {

                            // inserting recipe into table
                            mBaseValues.db_sqlite_operations_collections.openWritable();
                            mBaseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionname, mRecipe.getShort_code_original());
                            mBaseValues.db_sqlite_operations_collections.close();
                        }
                    }catch(Exception e){e.printStackTrace();}

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {

                }

            });

        }catch(Exception e){e.printStackTrace();}

    }

    // Builds a watch notification with one page per direction plus a final page holding a share
    // action.
    private void createWearNotificationNew() {

        try {

            String bitmap_url = mRecipe.getThumb_url();
            ArrayList<String> stepStrings = mRecipe.getDirectionsArrayList();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(mRecipe.getRecipeName())
                    .setContentText("Short message");

            /* getting the cached image and setting as image to the notification*/
            try {
                // If the thumbnail is not in the memory cache, the list is empty and get(0)
                // throws. The catch then leaves the notification without a large icon.
                List<Bitmap> bitmapList = MemoryCacheUtils.findCachedBitmapsForImageUri(bitmap_url, ImageLoader.getInstance().getMemoryCache());
                Bitmap b = bitmapList.get(0);
                builder.setLargeIcon(b);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<Notification> secondPageNotifications = new ArrayList<Notification>();

            // iterate all step strings
            for (int i = 0; i <stepStrings.size() ; i++) {

                // The subpage notification
                NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);

                // use BigTextStyle for bigger space.
                NotificationCompat.BigTextStyle s2 = new NotificationCompat.BigTextStyle();
                s2.setBigContentTitle("Step "+i+" of "+stepStrings.size()).bigText(stepStrings.get(i));
                builder2.setStyle(s2);

                secondPageNotifications.add(builder2.build());

            }
            // The intents for the Share action buttons, that will be shown on the first panel.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "#cookbook https://link.example/dishjournal #dishjournal");
            Intent viewIntent = new Intent();
            PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0,
                    viewIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                    R.drawable.share_middle, "share",
                    viewPendingIntent).build();
            // add this share notification to the sub panel.
            secondPageNotifications.add(new NotificationCompat.Builder(context)
                    .addAction(action)
                    .build());

            // Create the WearableNotification that holds the extra page of notification
            NotificationCompat.WearableExtender wearOptions =
                    new NotificationCompat.WearableExtender()
                            .addPages(secondPageNotifications);

            Notification notification=  builder.extend(wearOptions).build();
            // This uses the same notification id (1) as createWearNotification, so whichever runs
            // last replaces the other.
            NotificationManagerCompat.from(context).notify(1, notification);

            Snackbar.make(mFloatingActionButton,context.getString(R.string.available_on_watch),Snackbar.LENGTH_LONG).show();

        }catch(Exception e){e.printStackTrace();}

    }

    /* lets create a wear optimized notification */
    private void createWearNotification() {

        try {

            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            ArrayList<Notification> stepList = new ArrayList<>();

            int size = mRecipe.getDirectionsArrayList().size();

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "#cookbook https://link.example/dishjournal #dishjournal");
            Intent viewIntent = new Intent();
            PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0,
                    viewIntent, PendingIntent.FLAG_ONE_SHOT);

            // create step design
            for (int i = 0; i < size; i++) {

                // use BigTextStyle for bigger space.
                NotificationCompat.BigTextStyle s2 = new NotificationCompat.BigTextStyle();
                s2.bigText(mRecipe.getDirectionsArrayList().get(i));
                // Steps are numbered from one, e.g. i = 0 with size 3 gives "Step 1 of 3".
                s2.setBigContentTitle(String.format("Step %1$d of %2$d", i + 1, size));
                s2.setSummaryText("");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setStyle(s2);
                stepList.add(builder.build());

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // No initial delay, then vibrate for 500 ms.
            builder.setVibrate(new long[]{0, 500});

            String bitmap_url = mRecipe.getThumb_url();

             /* getting the cached image and setting as image to the notification*/
            try {
                List<Bitmap> bitmapList = MemoryCacheUtils.findCachedBitmapsForImageUri(bitmap_url, ImageLoader.getInstance().getMemoryCache());
                Bitmap b = bitmapList.get(0);
                builder.setLargeIcon(b);
            } catch (Exception e) {
                e.printStackTrace();
            }

            builder.setContentTitle(mRecipe.getRecipeName());
            builder.setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook);
            // Priority is set only on Jelly Bean and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }

            // Each direction step becomes its own extra page behind the main card on a watch.
            Notification notification = builder.extend(new NotificationCompat.WearableExtender().addPages(stepList)).build();
            notificationManager.notify(1, notification);

            Snackbar.make(mFloatingActionButton,context.getString(R.string.available_on_watch),Snackbar.LENGTH_LONG).show();

        }catch(Exception e){e.printStackTrace();}

    }

    /* add ingredients to shopping list*/
    public void mAddAllingr() {

        try {

            datasource.open();

            int i=0;

            for (String eachGroupText : mRecipe.getIngredientsArrayList()) {

                // inShoppingList is read by the same index as the ingredient list, so it must have
                // at least as many entries. Only entries still false are added, so calling this
                // again creates no duplicates.
                if (!inShoppingList.get(i)) {

                    // Apostrophes are removed before the name is stored, e.g. "cook's salt"
                    // becomes "cooks salt".
                    String Iname = COMPILE1.matcher(eachGroupText).replaceAll("");
                    datasource.createComment(Iname, mRecipe.getRecipeName(), mRecipe.getShortCode());
                    inShoppingList.set(i, true);
                }

                i++;
            }

            datasource.close();

            add_all_bool = true;
            // Redraws all rows so the shopping-list state shows.
            notifyDataSetChanged();
        }catch(Exception e){e.printStackTrace();}

    }

    // Matches apostrophes literally; they are stripped from ingredient names.
    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);

    /**
     * Prints the given document
     *
     * @param context       The context from which this should be triggered
     * @param strDocumentID the name of the PDF file (without extension) in the app's downloads directory
     */
    public void printDocument(Context context, final String strDocumentID) {

        try {

            // Below Android M nothing is printed and nothing is reported to the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                PrintManager printManager = (PrintManager) context
                        .getSystemService(Context.PRINT_SERVICE);

                // The job name is the app name, a space, then the document id.
                String jobName = context.getString(R.string.app_name) +
                        " " + strDocumentID;

                PrintDocumentAdapter pda = new PrintDocumentAdapter() {

                    @Override
                    public void onWrite(PageRange[] pages,
                                        ParcelFileDescriptor destination,
                                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
                        InputStream input = null;
                        OutputStream output = null;

                        try {

                        /*Start Read input file*/
                            input = new FileInputStream(new File(RecipeRecyclerAdapter.this.context
                                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), strDocumentID+".pdf"));

                            output = new FileOutputStream(
                                    destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;
                        /*
                        * read & write file
                        * */
                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                        /*Notify Write Finish*/
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

                        } catch (FileNotFoundException ee) {
                        } catch (Exception e) {
                        } finally {

                            try {
                                //close streams
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onLayout(PrintAttributes oldAttributes,
                                         PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal,
                                         LayoutResultCallback callback,
                                         Bundle metadata) {

                        // Respond to cancellation request
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }

                        // Return print information to print framework
                        PrintDocumentInfo info = new PrintDocumentInfo
                                .Builder("Name of file")
                                .setContentType(
                                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .build();
                        // Content layout reflow is complete
                        callback.onLayoutFinished(info, true);

                    }

                };

                printManager.print(jobName, pda, null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void generatePDF(String isforPDF) {

        // Analytics is wrapped on its own so that a logging failure cannot stop the PDF generation
        // below.
        try {

            BaseValues.logAnalytics("Improvements", isforPDF+" pdf generated", mRecipe.getRecipeName() , false);

        } catch (Exception e){
            e.printStackTrace();
        }

        try {

            // PDF generation is offered only from Android M. Older devices get a "feature not
            // available" message instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                Snackbar.make(mFloatingActionButton, context.getString(R.string.pleasewait), Snackbar.LENGTH_SHORT).show();

                new printAsync(isforPDF).execute();

            } else {
                Snackbar.make(mFloatingActionButton, context.getString(R.string.featurenotavailable), Snackbar.LENGTH_LONG).show();
            }
        }catch(Exception e){e.printStackTrace();}
    }

    public boolean saveFile(String file_name, PdfDocument pdfDocument) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            try {
                Log.d("RecipeRecyclerAdapter", "saving to disc");

                File myFile = new File(context
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name+".pdf");

                // The file goes to the app-specific downloads directory under file_name plus
                // ".pdf".
                pdfDocument.writeTo(new FileOutputStream(myFile));

                // The document is closed after writing, so the same PdfDocument cannot be written
                // again.
                pdfDocument.close();

                // Returns true only when the write finished. It returns false below Android M or
                // on any exception.
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }else{
            return false;
        }

    }

    public void openAlertMessage(){

        // The dialog is only shown on KitKat and later. Its "yes" button hands over to openFolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Recipe Saved to Downloads.");

                builder.setMessage("Do you want to open the file ?");

                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // when the yes option is clicked, call the open folder method
                        try {
                            openFolder();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }catch (Exception ee){}

        }

    }

    /* open the saved recipe PDF in a viewer app */
    public void openFolder(){

        // Below KitKat nothing is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {

                File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mRecipe.getRecipeName()+".pdf");

                // The authority must be the package name plus ".provider" and must match the
                // FileProvider declared for the app. getUriForFile throws if the file lies outside
                // its configured paths.
                Uri photoUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        myFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(photoUri, "application/pdf");

                try {
                    // The read-grant flag is only added on Lollipop and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // Read access is granted to every app that can open the PDF, because a content
                    // URI is unreadable to other apps without a grant.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                }catch(Exception e){e.printStackTrace();}

                // setFlags replaces every flag set earlier, including the read grant added above,
                // so viewer access rests on the per-package grantUriPermission calls.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);

            } catch (Exception ee) {

            }
        }

    }

}
