/*
 * Drives the feedback screen against the stub backend. It seeds the stored login values, waits for
 * the history list, submits new text and waits for one extra row. Then it has the stub record a
 * reply and publishes a message to a RabbitMQ queue, waiting until the top row shows that reply.
 * Both helpers read rows through the list's adapter and build a fresh row view for each check, so
 * nothing depends on what is laid out on screen.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnonia.bzcommunity.activity.SuggestionActivity;
import com.calnonia.bzcommunity.util.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BackendTest {

    /**
     * PullToRefreshListView holds the real ListView. A ListView with header or footer views wraps
     * its adapter in HeaderViewListAdapter, so unwrapping makes row 0 the first data row rather
     * than a header. The result can be null before the screen attaches an adapter.
     */
    private static ListAdapter rows(SuggestionActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.yijianlist)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String rowText(SuggestionActivity screen, int row, int id) {
        // Passing null as convertView makes the adapter build a new row on every call, so the text
        // read reflects the data at that position now rather than a recycled view.
        View item = rows(screen).getView(row, null, null);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** My feedback and the platform's replies; sending one stores it, and a message on my queue reloads the list. */
    @Test
    public void feedbackStoredAndListReloadedOnQueueMessage() throws Exception {
        String mobile = "13911110006";
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", mobile);
        SpUtil.put("user_id", "1106");
        SpUtil.put("uid", "101106");
        SpUtil.put("qfyz", "a1106");
        SuggestionActivity screen = Backend.open(SuggestionActivity.class);
        // The null check comes first because rows(screen) has no adapter to count until the screen
        // sets one.
        Backend.waitFor("history", () -> rows(screen) != null && rows(screen).getCount() > 0);
        // The oldest entry sits at the end of the list, and its reply field is checked against the
        // stub's stored answer.
        assertEquals("感谢您的支持", rowText(screen, rows(screen).getCount() - 1, R.id.textyijiankf));

        // Kept in an effectively final local so the lambda below can compare the count against it.
        int before = rows(screen).getCount();
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望多些水果");
        screen.findViewById(R.id.text_submittj).performClick();
        Backend.waitFor("stored and reloaded", () -> rows(screen).getCount() == before + 1);
        // The new entry is expected at index 0, so the list is ordered newest first.
        assertEquals("希望多些水果", rowText(screen, 0, R.id.textyijian));
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
        // An entry with no reply yet keeps its kefuid view hidden. The same view must turn visible
        // once the reply arrives.
        assertEquals(View.GONE, rows(screen).getView(0, null, null).findViewById(R.id.kefuid).getVisibility());

        // the platform answers and tells the app on the member's queue
        AccountApi.reply(mobile, "已为您增加水果品类");
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(System.getProperty("rabbitmq.host"));
        factory.setUsername("YOUR_MQ_USERNAME");
        factory.setPassword("YOUR_MQ_PASSWORD");
        // try-with-resources closes the connection, and the channel with it, before the test
        // starts waiting.
        try (Connection connection = factory.newConnection()) {
            Channel channel = connection.createChannel();
            // Declared durable, not exclusive and not auto-deleted. If the queue already exists
            // with other properties, the broker rejects this declaration. The suffix 1106 matches
            // the user_id stored above.
            channel.queueDeclare("MESSAGE_LIST1106", true, false, false, null);
            // The empty exchange name selects the default exchange, which routes by queue name.
            // The wait below checks the reloaded list, not the body, so the body only has to
            // arrive.
            channel.basicPublish("", "MESSAGE_LIST1106", null, "reply".getBytes(StandardCharsets.UTF_8));
        }
        Backend.waitFor("reloaded on the queue message", () -> "已为您增加水果品类".equals(rowText(screen, 0, R.id.textyijiankf)));
        assertEquals(View.VISIBLE, rows(screen).getView(0, null, null).findViewById(R.id.kefuid).getVisibility());
    }
}
