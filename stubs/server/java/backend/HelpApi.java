/*
 * Part of the backend stand-in: the help centre's articles and the pages the web screens load.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HelpApi {
    static void register(final BackendServer server) {
        final Store store = server.store;
        server.on("Article/cate", request -> Request.ok(store.list("help_cates")));
        // is_top 1 lists the top articles of every category; else the articles of cate_id.
        server.on("Article/into", request -> {
            List<JsonObject> found = new ArrayList<>();
            boolean top = "1".equals(request.param("is_top"));
            for (JsonElement element : store.list("help_articles")) {
                JsonObject article = element.getAsJsonObject();
                if (top ? article.get("is_top").getAsInt() == 1
                        : article.get("cate_id").getAsString().equals(request.param("cate_id"))) {
                    JsonObject row = new JsonObject();
                    row.add("article_id", article.get("article_id"));
                    row.add("title", article.get("title"));
                    found.add(row);
                }
            }
            return Request.ok(request.page(found));
        });
        server.page("Article/details", request -> {
            JsonObject article = store.find("help_articles", "article_id", request.param("article_id"));
            return article == null ? Request.html("404", "")
                    : Request.html(article.get("title").getAsString(), "<p>" + article.get("content").getAsString() + "</p>");
        });
        for (final String page : new String[]{"useagree", "secret", "service"}) {
            server.page("Article/" + page, request -> {
                JsonObject text = store.settings().getAsJsonObject("pages").getAsJsonObject(page);
                return Request.html(text.get("title").getAsString(), "<p>" + text.get("content").getAsString()
                        + "</p>" + ("service".equals(page) ? "<p>" + store.settings().get("service_tel").getAsString() + "</p>" : ""));
            });
        }
    }

    private HelpApi() {
    }
}
