/*
 * Lists the phone's contacts and narrows the list to the names that contain the typed text; the
 * back view closes the screen.
 */
package com.zalletia.musiceditor.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.utils.FZToastHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactsActivity extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.edit_person)
    EditText editPerson;
    @BindView(R.id.search_person)
    TextView searchPerson;
    @BindView(R.id.list_person)
    ListView listPerson;

    /**
     * Built on a new ArrayList rather than a fixed-size list, so clear and addAll can change it.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * The query in flight, if any; each new search and onDestroy dispose it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listPerson.setAdapter(mAdapter);
        // An empty keyword matches every name.
        searchPersons("");
    }

    @OnClick({R.id.img_back, R.id.search_person})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.search_person:
                // Trimmed so spaces around the typed text do not become part of the LIKE pattern.
                searchPersons(editPerson.getText().toString().trim());
                break;
        }
    }

    private void searchPersons(String keyword) {
        // Disposing the older query keeps a slower earlier result from replacing a newer list.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The content query runs on the io scheduler and the result comes back on the main thread,
        // where the adapter may be changed. An exception, such as a SecurityException without
        // contacts permission, only shows its message as a toast.
        mDisposable = Observable.fromCallable(() -> queryPersons(keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(names -> {
                    mAdapter.clear();
                    mAdapter.addAll(names);
                }, throwable -> FZToastHelper.showToastMessage(throwable.getMessage()));
    }

    /**
     * Display names of the contacts whose name contains keyword, in name order.
     */
    private List<String> queryPersons(String keyword) {
        List<String> names = new ArrayList<>();
        // The keyword goes in as a selection argument wrapped in %, so "an" becomes "%an%" and
        // matches anywhere in the name. A % or _ typed by the user still acts as a wildcard.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                new String[]{"%" + keyword + "%"},
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is the only projected column, DISPLAY_NAME.
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return names;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending result from reaching the adapter after the screen is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
