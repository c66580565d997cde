/*
 * Checks the JSON and XML RESTful adapter bases against a local HttpServer, where the path
 * /format/code picks the body format and the result code echoed in the body. Code slow delays the
 * reply by a second, and code missing answers 404. The nested adapters pass each response through
 * handleResponse and each exception through handleException. The tests expect fields to be read by
 * their JAXB element names in both formats. A code outside the success codes must raise
 * FailResultException with the response's code and message. With a translation table set, network
 * failures and failed codes must come back as the table's codes.
 */
package com.cyridex.cfood.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyridex.cfood.core.Statable;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestfulAdapterTest {

    /**
     * The JAXB names result_code and result_message are the wire names for JSON as well as XML
     * bodies.
     */
    @XmlRootElement(name = "result")
    public static class Result implements Statable {
        private String code;
        private String message;

        @Override
        @XmlElement(name = "result_code")
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        @XmlElement(name = "result_message")
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /** Calls the way the library's callers do. */
    public static class JsonAdapter extends JsonRestfulAdapterBase {
        public Result get(String url) {
            try {
                return handleResponse(getRestTemplate().getForObject(url, Result.class));
            } catch (Exception e) {
                return handleException(e);
            }
        }
    }

    public static class XmlAdapter extends XmlRestfulAdapterBase {
        public Result get(String url) {
            try {
                return handleResponse(getRestTemplate().getForObject(url, Result.class));
            } catch (Exception e) {
                return handleException(e);
            }
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pooled executor keeps the slow handler's sleep from blocking other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // A path such as /json/E100 splits into an empty element, json and E100, so path[1] is
            // the format and path[2] the code.
            String[] path = exchange.getRequestURI().getPath().split("/");
            String format = path[1];
            String code = path[2];
            if ("slow".equals(code)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String body = "json".equals(format)
                    ? "{\"result_code\":\"" + code + "\",\"result_message\":\"메시지 " + code + "\"}"
                    : "<result><result_code>" + code + "</result_code><result_message>메시지 " + code + "</result_message></result>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/" + format + ";charset=UTF-8");
            // Only code missing answers 404, which tests the adapter's handling of an HTTP error
            // status.
            exchange.sendResponseHeaders("missing".equals(code) ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static LinkException linkException(Runnable call) {
        try {
            call.run();
        } catch (LinkException e) {
            return e;
        }
        // Reached only when the call returns normally; any other exception propagates and fails
        // the test.
        throw new AssertionError("no LinkException");
    }

    private static void assertFails(Runnable call, String code, String message) {
        LinkException e = linkException(call);
        assertSame(FailResultException.class, e.getClass());
        assertEquals(code, e.getCode());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void jsonResponseIsReadByJaxbNamesAndCheckedAgainstSuccessCodes() {
        JsonAdapter adapter = new JsonAdapter();
        // 0001 is one of the two success codes and passes, while E100 matches neither and must
        // fail with the server's own code and message.
        adapter.setSuccessCodes("0000", "0001");
        Result result = adapter.get(base + "/json/0001");
        assertEquals("0001", result.getCode());
        assertEquals("메시지 0001", result.getMessage());
        assertFails(() -> adapter.get(base + "/json/E100"), "E100", "메시지 E100");
    }

    @Test
    public void xmlResponseIsReadByJaxbNamesAndCheckedAgainstSuccessCodes() {
        XmlAdapter adapter = new XmlAdapter();
        adapter.setSuccessCode("0000");
        Result result = adapter.get(base + "/xml/0000");
        assertEquals("0000", result.getCode());
        assertEquals("메시지 0000", result.getMessage());
        assertFails(() -> adapter.get(base + "/xml/E100"), "E100", "메시지 E100");
    }

    private static String refusedUrl() throws Exception {
        // The socket reserves a free loopback port and is closed at once, leaving no listener, so
        // a connection there is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/json/0000";
        }
    }

    @Test
    public void networkErrorsAndFailedCodesAreTranslatedByTheTable() throws Exception {
        // The ${exception...} keys stand for kinds of failure and the plain keys for failed result
        // codes, as the assertions below show.
        Properties table = new Properties();
        table.setProperty("${exception.connect}", "N01");
        table.setProperty("${exception.readTimeout}", "N02");
        table.setProperty("E100", "N03");
        table.setProperty("${exception.default}", "N99");
        JsonAdapter adapter = new JsonAdapter();
        adapter.setSuccessCode("0000");
        // 300 ms is shorter than the slow handler's 1000 ms sleep, so /json/slow times out on read
        // and maps to N02.
        adapter.setReadTimeout(300);
        adapter.setCodeTranslation(table);
        String refused = refusedUrl();

        assertEquals("N01", linkException(() -> adapter.get(refused)).getCode());
        assertEquals("N02", linkException(() -> adapter.get(base + "/json/slow")).getCode());
        assertEquals("N03", linkException(() -> adapter.get(base + "/json/E100")).getCode());
        // 4xx status: the table has no ${exception.status}, so the default key answers.
        assertEquals("N99", linkException(() -> adapter.get(base + "/json/missing")).getCode());
    }

    @Test
    public void withoutTableLinkExceptionsPassAndOthersGetNoCode() throws Exception {
        JsonAdapter adapter = new JsonAdapter();
        adapter.setSuccessCode("0000");
        String refused = refusedUrl();

        assertFails(() -> adapter.get(base + "/json/E100"), "E100", "메시지 E100");
        // Without a table, a failed code keeps the server's code, while a connection failure
        // becomes a LinkException with a null code.
        assertNull(linkException(() -> adapter.get(refused)).getCode());
    }
}
