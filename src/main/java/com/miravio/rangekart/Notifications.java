/*
 * Lists the user's notifications, fetched from the backend by the email stored in User. onCreate
 * prepares a vertical RecyclerView and calls notification(). notification() shows a
 * ProgressDialog, parses the response into NotificationModel rows and attaches a
 * NotificationRecyclerAdapter. When the drawer is closed, back leads to MainActivity instead of
 * the previous screen.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.miravio.rangekart.Adapter.NotificationRecyclerAdapter;
import com.miravio.rangekart.Model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notifications extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView notification;
    List<NotificationModel> model;
    NotificationRecyclerAdapter adapter;
    MyInterface myInterface;
    String user_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        user_email = new User(Notifications.this).getEmail();
        notification= findViewById(R.id.notification);
        notification.setHasFixedSize(true);
        LinearLayoutManager manager= new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        notification.setLayoutManager(manager);
        model= new ArrayList<>();
        notification();



    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // A fresh MainActivity starts with a fade and this one finishes. Back from here
            // therefore lands on the main screen, whichever screen opened this one.
            startActivity(new Intent(Notifications.this, MainActivity.class));
            Notifications.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
        return true;
    }

    /**
     * No menu item gets its own handling here; every selection goes to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        // Drawer items only close the drawer, whichever item is chosen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void notification(){
        Call<String> call = myInterface.fetchNotification(user_email);
        // The dialog is held in a final local so that each of the three callback paths below can
        // dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(this,"","Please wait..",false);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responsee = response.body();

                try {
                    // Each element needs the n_details and datet keys. A body that is not an
                    // array, or a missing key, falls into the catch, which reports that no
                    // notifications were found and still dismisses the dialog.
                    JSONArray array = new JSONArray(responsee);
                    for (int i = 0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        model.add(new NotificationModel(object.getString("n_details"),object.getString("datet")));
                    }
                    // The adapter is attached only after every element has parsed, so a failure
                    // part-way through shows no rows.
                    adapter = new NotificationRecyclerAdapter(Notifications.this,model);
                    notification.setAdapter(adapter);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(Notifications.this, "No notification found", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(Notifications.this, "Slow network", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }
}
