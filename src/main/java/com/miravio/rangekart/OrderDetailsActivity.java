/*
 * Shows the line items of one order, identified by the invoice number passed in the starting
 * Intent. onCreate reads that extra, prepares the RecyclerView and calls OrderDetails().
 * OrderDetails() posts the invoice to order_details and turns each returned JSON object into an
 * OrderDetails row. The toolbar's up arrow finishes the activity.
 */
package com.miravio.rangekart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.miravio.rangekart.Adapter.OrderDetailsRecyclerAdapter;
import com.miravio.rangekart.Model.OrderDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends AppCompatActivity {

    RecyclerView list;
    List<OrderDetails> orderList;
    MyInterface myInterface;
    String invoice_number;
    OrderDetailsRecyclerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must add a string extra named invoice_number. If the Intent has no extras at
        // all, getExtras() returns null and this line throws.
        invoice_number = getIntent().getExtras().getString("invoice_number");
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        orderList= new ArrayList<>();
        list = findViewById(R.id.list);
        list.setHasFixedSize(true);
        LinearLayoutManager manager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);
        OrderDetails();
    }

    private void OrderDetails() {
        Call<String> call = myInterface.order_details(invoice_number);
        // The loading dialog is cancelled on the success path, the catch path and the failure path
        // alike.
        ProgressUtils.showLoadingDialog(this);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseee = response.body();
                try {
                    JSONArray array= new JSONArray(responseee);
                    for (int jj = 0 ;jj<array.length();jj++){
                        JSONObject object = array.getJSONObject(jj);
                        // Each object must have all eleven keys read here. A missing key throws
                        // into the catch, whose toast shows the exception message.
                        orderList.add(new OrderDetails(object.getString("product_id"),object.getString("product_name"),object.getString("sub_total_with_gst"),object.getString("quantity"),object.getString("deliver_date"),object.getString("datee"),object.getString("image"),object.getString("deliver_status"),object.getString("cancel_status"),object.getString("seller_status"),object.getString("invoice")));
                        // The adapter is rebuilt and reattached on every pass over the same
                        // growing list, so after the loop it covers every row. An empty array
                        // leaves the list with no adapter.
                        adapter = new OrderDetailsRecyclerAdapter(OrderDetailsActivity.this,orderList);
                        list.setAdapter(adapter);
                    }
                    ProgressUtils.cancelLoading();
                } catch (Exception e) {
                    Toast.makeText(OrderDetailsActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                    ProgressUtils.cancelLoading();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProgressUtils.cancelLoading();
                Toast.makeText(OrderDetailsActivity.this, "Slow net work connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow finishes the screen, and the item still goes on to the default handler
        // afterwards.
        if (id== android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
