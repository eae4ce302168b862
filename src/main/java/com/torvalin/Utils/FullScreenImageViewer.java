package com.torvalin.Utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.torvalin.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one image full screen from an "image_url" extra, else from a "drawable_id" extra, else a
 * placeholder.
 */
public class FullScreenImageViewer extends AppCompatActivity {

    String url = "";
    Integer drawableId;
    ImageView myImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image_view);
        Utils.setStatusBarColor(FullScreenImageViewer.this);
        url = getIntent().getStringExtra("image_url");
        // 0 is the default when the extra is absent and is treated below as "no drawable".
        drawableId = getIntent().getIntExtra("drawable_id", 0);
        myImage = (ImageView) findViewById(R.id.my_image);

        // A URL wins over a drawable id when both extras are given; an empty one counts as none.
        if(url != null && !url.isEmpty()){
            Picasso.with(FullScreenImageViewer.this)
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(myImage);

        }else{
            if(drawableId != 0 ){
                Drawable drawable = getResources().getDrawable(drawableId);
                myImage.setImageDrawable(drawable);
            }else{
                Drawable drawable = getResources().getDrawable(R.drawable.placeholder);
                myImage.setImageDrawable(drawable);
            }
        }

    }
}
