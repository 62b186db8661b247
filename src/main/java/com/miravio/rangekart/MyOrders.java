/*
 * Lists the signed-in user's past orders. onCreate reads the email from User and calls orders(),
 * which fetches the invoice list, turns each entry into an OrderInvoiceModel and shows them
 * through OrderListRecyclerAdapter. Back reopens MainActivity and finishes this screen.
 */
package com.miravio.rangekart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.miravio.rangekart.Adapter.OrderListRecyclerAdapter;
import com.miravio.rangekart.Model.OrderInvoiceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrders extends AppCompatActivity {

    RecyclerView order_list;
    List<OrderInvoiceModel> model;
    OrderListRecyclerAdapter adapter;
    MyInterface myInterface;
    String user_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        user_email = new User(MyOrders.this).getEmail();
        order_list = findViewById(R.id.order_list);
        order_list.setHasFixedSize(true);
        order_list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // orders() fills this list, and the adapter is created from it afterwards.
        model = new ArrayList<>();
        orders();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyOrders.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }

    public void orders(){
        Call<String> call = myInterface.order_invoice(user_email);
        // The dialog is dismissed on every callback path below.
        final ProgressDialog dialog = ProgressDialog.show(this,"","Please wait..",false);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responsee = response.body();
                try {
                    JSONArray array = new JSONArray(responsee);
                    // An empty array shows a message, but the loop and setAdapter still run, so
                    // the list is shown empty.
                    if (array.length() == 0){
                        Toast.makeText(MyOrders.this, "No order found", Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        // Each entry needs "invoice", "date" and "total". A missing key throws
                        // into the catch, which shows the same message as an empty list, and no
                        // adapter is set.
                        model.add(new OrderInvoiceModel(object.getString("invoice"),object.getString("date"),object.getString("total")));
                    }
                    adapter = new OrderListRecyclerAdapter(MyOrders.this,model);
                    order_list.setAdapter(adapter);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(MyOrders.this, "No order found", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or transport failures show this message and leave the list without an
                // adapter.
                Toast.makeText(MyOrders.this, "Slow network", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
