/*
 * Lists the saved photos of the fancycutphotosuit folder on external storage as a two-column grid,
 * and opens the tapped photo in Activity_Cutphoto_Display. When ConnectivityChecker reports
 * online, onCreate adds a banner and a second ad layout. It creates the folder if storage is
 * mounted, then copies each file's absolute path and name into parallel arrays. The adapter
 * decodes each path into a cell image. A tap passes the adapter position as POSITION, which the
 * display screen uses as an index into its own listing of the same folder. When there are no
 * files, an empty layout is shown instead, and its button opens Category_page.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvevel.R;

import java.io.File;

import unnamed.AdInitializer;
import unnamed.AdManager;
import unnamed.ConnectivityChecker;

public class Activity_My_CutPhoto_Creation extends Activity{
    //The activity class extends activity having all properties of activity class
    public File[] creationFiles;
    /**
     * filePaths[i] and fileNames[i] both describe creationFiles[i]; all three stay null when
     * storage is not mounted.
     */
    public String[] filePaths;
    public String[] fileNames;

    /**
     * Stays null unless external storage is mounted, which the isDirectory check below relies on.
     */
    File creationDir;
    private GridLayoutManager lLayout;
    RelativeLayout emptyLayout, gridLayout;
    AdManager adHelper = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper.initStartApp(this);
        setContentView(R.layout.activity_mycreation_photosuit);
        // Offline, no banner is added, but the Ad container stays visible.
        if (ConnectivityChecker.getInstance(this).isOnline()) {
            ((LinearLayout)findViewById(R.id.Ad)).addView(adHelper.createLayout(this));
            adHelper.loadBottomBanner(this);
        }

         if (ConnectivityChecker.getInstance(this).isOnline()) {
            AdInitializer aInitializer = new AdInitializer();
            // The second ad goes into recyclerView_layout; offline that container is set to GONE
            // so it takes no space.
            aInitializer.initialize(this, "OCC");
            ((LinearLayout) findViewById(R.id.recyclerView_layout)).addView(aInitializer.createAdLayout(this));
        } else
            ((LinearLayout) findViewById(R.id.recyclerView_layout)).setVisibility(View.GONE);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            File creationDir = Environment.getExternalStorageDirectory();
            this.creationDir = new File(creationDir.getAbsolutePath() + "/fancycutphotosuit/");

            // mkdir returns false when the folder already exists or cannot be made; the result is
            // ignored and isDirectory below decides whether anything is listed.
            this.creationDir.mkdir();
        }
        if (this.creationDir != null && this.creationDir.isDirectory()) {
            // Grid cell i shows the file at index i of this array, and the display screen relies
            // on the same indexing.
            this.creationFiles = this.creationDir.listFiles();
            this.filePaths = new String[this.creationFiles.length];
            this.fileNames = new String[this.creationFiles.length];
            for (int i = 0; i < this.creationFiles.length; i++) {
                this.filePaths[i] = this.creationFiles[i].getAbsolutePath();
                this.fileNames[i] = this.creationFiles[i].getName();

            }
        }

        emptyLayout = (RelativeLayout) findViewById(R.id.relative_layout1);

        gridLayout = (RelativeLayout) findViewById(R.id.rl);
        TextView textview = (TextView)findViewById(R.id.sampletext);
        // Any entry in the folder shows the grid; both an unmounted card and an empty folder lead
        // to the empty layout.
        if (creationFiles != null && creationFiles.length != 0)  {
            gridLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            // Two cells per row.
            this.lLayout = new GridLayoutManager(this, 2);
            RecyclerView rView1 = (RecyclerView) findViewById(R.id.recycler_view);
            rView1.setHasFixedSize(true);
            rView1.setLayoutManager(this.lLayout);
            rView1.setAdapter(new PhotoAdapter(this, this.filePaths,this.fileNames));

        } else {
            gridLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started without flags, so this grid stays below Category_page on the back
                    // stack.
                    startActivity(new Intent(Activity_My_CutPhoto_Creation.this,Category_page.class));
                }
            });
        }
    }




    /**
     * Binds one grid cell per path; the item count is the length of the path array.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        private Context context;
        String[] fileNames;
        private String[] filepath;

        public PhotoAdapter(Context context, String[] filepath,String[]fileNames) {
            this.context = context;
            this.filepath = filepath;
            this.fileNames = fileNames;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            View viewt = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycration_image_display, null);
            PhotoViewHolder pViewholder = new PhotoViewHolder(viewt);
            return pViewholder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder photoViewHolder, int i) {
            try {
                // Decodes the full-size file on every bind. A file that cannot be decoded yields
                // null and an empty cell, while a thrown exception shows the toast.
                Bitmap bmp = BitmapFactory.decodeFile(this.filepath[i]);

                photoViewHolder.photoImage.setImageBitmap(bmp);

            }
            catch(Exception e){
                Toast.makeText(context.getApplicationContext(),"SomeThing Went Wrong Please Go back",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public int getItemCount() {
            return this.filepath.length;
        }
    }


        /**
         * Inner class so its click handler can reach adHelper and start activities from this grid.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView photoImage;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                this.photoImage = (ImageView) itemView.findViewById(R.id.country_photo);
            }

            @Override
            public void onClick(View view) {
                // The interstitial is requested before the display screen is started.
                adHelper.loadSecondInterstitial(Activity_My_CutPhoto_Creation.this);
                    Intent intent = new Intent(view.getContext(), Activity_Cutphoto_Display.class);
                    // The adapter position is the index into filePaths; for example, the third
                    // cell sends 2.
                    intent.putExtra("POSITION", getAdapterPosition());
                    startActivity(intent);
                // The grid finishes itself, so the display screen starts a new grid that lists the
                // folder again after a delete or back.
                finish();


            }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes this grid, Category_page is started with no flags.
        startActivity(new Intent(this, Category_page.class));
    }

}
