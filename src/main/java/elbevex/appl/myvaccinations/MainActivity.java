/*
 * Runs the home screen: a top bar, a slide-out navigation panel paired with the overlay view
 * hideViewll, and a content area filled with a Notification fragment. onCreate registers for push
 * messages, records "notify" as the active screen in Preferences and wires the listeners. The
 * navigation button toggles the panel and overlay together, while a touch on the overlay or the
 * top bar hides both. On every resume, onResume first closes any panel left open, and onPostResume
 * then swaps in fresh fragments for both containers.
 */
package elbevex.appl.myvaccinations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import google.android.gcm.GCMRegistrar;

public class MainActivity extends FragmentActivity {
          /**
           * Set in onCreate and used again in onPostResume; the activity lifecycle guarantees
           * onCreate runs first.
           */
          Preferences prefs;
        LinearLayout linearNavigaton, home, navigate;
        RelativeLayout topbar;
        LinearLayout linearContainer;
        LinearLayout hideViewll;
        ImageView addChild;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.home);  
                // Registration runs each time the activity is created, before any views are looked
                // up.
                gcmRegistration();
                
                prefs = Preferences.getInstance(MainActivity.this);
                // Written again in onPostResume, so the value is restored each time the user
                // returns to this activity.
                prefs.putActiveScreen("notify");
                home = (LinearLayout) findViewById(R.id.home);
                navigate = (LinearLayout) findViewById(R.id.navigation);
                linearNavigaton = (LinearLayout) findViewById(R.id.linearNavigaton);
                linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
                hideViewll = (LinearLayout) findViewById(R.id.hideViewll);
                topbar = (RelativeLayout) findViewById(R.id.topbar);
                
                // The home button opens the vaccination schedule screen.
                home.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                        	Intent new_intent = new Intent(MainActivity.this,VaccinationSchedule.class);
                        	MainActivity.this.startActivity(new_intent);
                                
                        }
                });
                navigate.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                                // The panel and overlay always change together, so the overlay
                                // shows exactly while the panel does; an INVISIBLE panel matches
                                // neither branch and is left alone.
                                if (linearNavigaton.getVisibility() == View.GONE) {
                                        linearNavigaton.setVisibility(View.VISIBLE);
                                        hideViewll.setVisibility(View.VISIBLE);
                                }
                                
                                else if (linearNavigaton.getVisibility() == View.VISIBLE) {
                                        linearNavigaton.setVisibility(View.GONE);
                                        hideViewll.setVisibility(View.GONE);
                                }
                        }
                });
                
                // Returning false leaves the touch unconsumed, so the event still reaches the
                // other handlers after the panel closes.
                hideViewll.setOnTouchListener(new View.OnTouchListener() {
                        
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                
                                if (linearNavigaton.getVisibility() == View.VISIBLE) {
                                        linearNavigaton.setVisibility(View.GONE);
                                        hideViewll.setVisibility(View.GONE);
                                        
                                }
                                
                                return false;
                        }
                });
                
                // Touching the top bar closes an open panel the same way and also lets the event
                // pass through.
                topbar.setOnTouchListener(new View.OnTouchListener() {
                        
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                if (linearNavigaton.getVisibility() == View.VISIBLE) {
                                        linearNavigaton.setVisibility(View.GONE);
                                        hideViewll.setVisibility(View.GONE);
                                        
                                }
                                
                                return false;
                        }
                });
                
                
        }
        
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_main, menu);
                return true;
        }
        
        /**
         * Unregisters first, checks the device and manifest, then registers again. The checks
         * throw when the device or manifest lacks GCM support, and the catch swallows any
         * exception, so the screen still opens without push messages.
         */
        public void gcmRegistration() {
                try {
                        GCMRegistrar.unregister(getApplicationContext());
                        GCMRegistrar.checkDevice(this);
                        GCMRegistrar.checkManifest(this);
                        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                        
                } catch (Exception e) {
                }
        }
        
        @Override
        protected void onPostResume() {
                super.onPostResume();
                prefs.putActiveScreen("notify");
                // replace removes whatever fragment the panel container held, so resuming many
                // times never stacks copies of Navigation.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fraggy = new Navigation();
                fragmentTransaction.replace(R.id.linearNavigaton, fraggy);
                fragmentTransaction.commit();
                
                
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Notification here is this package's fragment class, not
                // android.app.Notification.
                Notification fragCreatenotification = new Notification();
                ft.replace(R.id.linearContainer, fragCreatenotification);
                ft.commit();
                
        }

    @Override
    protected void onResume() {
  	  super.onResume();
        // onResume runs before onPostResume, so the panel is already hidden when the fragments are
        // replaced.
        if (linearNavigaton.getVisibility() == View.VISIBLE) {
			linearNavigaton.setVisibility(View.GONE);
			hideViewll.setVisibility(View.GONE);
			
		}
    	
    }
        
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                int id = item.getItemId();
                // The settings item is consumed without further action.
                if (id == R.id.action_settings) {
                        return true;
                }
                return super.onOptionsItemSelected(item);
        } 
        
        @Override
        public void onBackPressed() {
        	
        	// finish after super makes sure this activity ends even if the default back handling
        	// did not end it.
        	super.onBackPressed();
			finish();
		
		}
}
