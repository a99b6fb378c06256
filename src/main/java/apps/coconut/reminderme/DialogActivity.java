package apps.coconut.reminderme;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import apps.coconut.dailyreminder.R;

/**
 * Reminder popup dialog
 */
public class DialogActivity extends Activity {

    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        messageView = findViewById(R.id.txtMessage);
        ImageView imageView = findViewById(R.id.imageView);
        // The key must be one of the category names used in MainActivity; an unknown key leaves
        // the layout's default text and image, and a null key throws.
        String key = getIntent().getExtras().getString("key");

        if (key.equals("Key")) {
            messageView.setText("Don't forget your key");
            imageView.setImageResource(R.drawable.key_nocolor);
            // Categories with a "_nocolor" drawable are tinted; Door, Window and Tap use already
            // colored drawables with no filter.
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Light")){
            messageView.setText("Turn Off the Light");
            imageView.setImageResource(R.drawable.light_nocolor);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Door")){
            messageView.setText("Close the door");
            imageView.setImageResource(R.drawable.door);
        }

        if (key.equals("Air Conditioner")){
            messageView.setText("Turning off the air conditioner");
            imageView.setImageResource(R.drawable.air_nocolor);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Stove")){
            messageView.setText("Shutting Off Your Gas Stove");
            imageView.setImageResource(R.drawable.stove_nocolor);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Wallet")){
            messageView.setText("Don't forget your wallet");
            imageView.setImageResource(R.drawable.wallet_nocolor);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Television")){
            messageView.setText("Turn Off the TV");
            imageView.setImageResource(R.drawable.tv_nocolor);
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.stuff_color));
        }

        if (key.equals("Window")){
            messageView.setText("Close the window");
            imageView.setImageResource(R.drawable.window);
        }

        if (key.equals("Tap")){
            messageView.setText("Please turn off the tap");
            imageView.setImageResource(R.drawable.plumb);
        }
    }

}
