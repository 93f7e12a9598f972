/*
 * Asks for a name for a new sticker pack, saves a pack record, and opens the editor for it. On a
 * button click the name must be 1 to 20 characters long. A valid name gets a timestamp identifier
 * plus default category, image, colour and background values, and is saved through the database
 * helper. Its name, row id and identifier are then passed to CreateWallActivity, and this screen
 * closes. A banner ad appears only when no payload is stored.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.OwnStickerPack;

public class CreateStickerNameActivity extends AppCompatActivity {

    private TextInputEditText txt_input_pack_name;
    private StickerDatabaseHelper dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sticker_name);



        dbHandler = new StickerDatabaseHelper(this);
        txt_input_pack_name = findViewById(R.id.txt_input_pack_name);
        MaterialButton btn_create_sticker = findViewById(R.id.btn_create_sticker);

        btn_create_sticker.setOnClickListener(v-> {

                String packName =  txt_input_pack_name.getText().toString();
                // The identifier is the current time in milliseconds as a decimal string.
                // CreateStickerActivity also uses it as the pack's directory name.
                String identifier = String.valueOf(System.currentTimeMillis());

                // "Cats" (4 characters) passes. A 21-character name gets the too-long toast, and
                // an empty field gets the empty toast. A name of only spaces passes.
                if (packName.length()>0 && packName.length()<=20){

                OwnStickerPack stickerpack = new OwnStickerPack();
                stickerpack.setIdentifier(identifier);
                stickerpack.setCat_id(1000);
                stickerpack.setName(packName);
                stickerpack.setFileValue("");
                stickerpack.setResValue(R.drawable.category_item1);
                stickerpack.setColorValue(0);
                stickerpack.setWallBackgroundType(0);
                // The long row id is narrowed to int for the packid extra, matching the int that
                // CreateStickerActivity sends under the same key.
                long packId =  dbHandler.addStickerPackOwn(stickerpack,getApplicationContext());

                Intent intent = new Intent(getApplicationContext(), CreateWallActivity.class);
                intent.putExtra("packname",packName);
                intent.putExtra("packid",(int)packId);
                intent.putExtra("identifier",identifier);
                startActivity(intent);
                // Finishing here means back from the editor skips this form.
                finish();

                }else if (packName.length()>20){
                    Toast toast =Toast.makeText(getApplicationContext(), "Sticker pack name should not be grater then 20 character", Toast.LENGTH_LONG);
                    toast.show();
                }else{
                    Toast toast =Toast.makeText(getApplicationContext(), "Sticker pack name should not be empty", Toast.LENGTH_LONG);
                    toast.show();
                }
        });









        final TextView txtAdText = findViewById(R.id.txtAdText);

        final AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // A null payload enables the banner; otherwise the ad view and its container are hidden.
        if(AppPreferences.getPayload(getApplicationContext())==null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }


            });
        }else{
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        } 



    }







}
