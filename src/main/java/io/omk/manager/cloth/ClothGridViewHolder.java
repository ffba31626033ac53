/*
 * Holds one grid cell's image view and fills it from a Cloth. It shows a non-empty local file that
 * exists, and otherwise loads the cloth's thumbnail through its image URL.
 */
package io.omk.manager.cloth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.common.Global;
import io.omk.manager.common.ViewService;

import java.io.File;

public class ClothGridViewHolder extends RecyclerView.ViewHolder {

    private ImageView clothGridImageView;


    ClothGridViewHolder(View view) {
        super(view);
        // The image view is looked up once per holder and then reused across binds.
        clothGridImageView = (ImageView)view.findViewById(R.id.imageview_cloth_grid_show);
    }

    public void bindItem(Cloth cloth) {
        // A null cloth, the add placeholder, leaves the image untouched for the source to set.
        if (cloth == null) {
            return;
        }
        String localFile = cloth.getLocal_path();
        if (localFile == null || localFile.length() <= 0) {
            ViewService.loadImage(clothGridImageView, Global.imageURL(cloth.getThumbnail()));
        }
        else {
            File file = new File(localFile);
            // A file that is missing or zero bytes falls back to the remote thumbnail.
            if (file.exists() && file.length() > 0) {
                clothGridImageView.setImageBitmap(Global.decodeFile(file));
            }
            else {
                ViewService.loadImage(clothGridImageView, Global.imageURL(cloth.getThumbnail()));
            }
        }

    }

    public String toString() {
        return null;
    }

}
