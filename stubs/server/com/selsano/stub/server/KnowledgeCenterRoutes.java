// Stand-in for the agency server's knowledge centre: its categories, the
// articles newest first, paged and searched by text and category, and one article's HTML. Header
// images are objects in the organization's media bucket of the S3 stand-in, placed there when the
// seed is loaded (placeholder PNGs of one colour).
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class KnowledgeCenterRoutes {

    private KnowledgeCenterRoutes() {
    }

    static void register(Routes routes) {
        // [{name, description?}]
        routes.get("api/knowledgecenter/category", c -> Reply.json(c.org.kcCategories.stream()
                .map(k -> obj("name", k.name, "description", k.description)).toList()));

        // ?excludeBody&lim&skip[&text][&category]: [[{_id, title, summary?, headerImg?, d{c}, body?}]]
        routes.get("api/knowledgecenter", c -> {
            String text = c.query("text");
            String category = c.query("category");
            if (category != null && c.org.kcCategories.stream().noneMatch(k -> k.name.equals(category))) {
                throw Reply.refuse(404, "No such category");
            }
            boolean withBody = !"true".equals(c.query("excludeBody"));
            return Reply.json(List.of(c.org.kcArticles.stream()
                    .filter(a -> category == null || category.equals(a.category))
                    .filter(a -> text == null || text.isBlank() || matches(a, text))
                    .sorted(Comparator.comparing((Store.KcArticle a) -> a.date).reversed())
                    .skip(c.count("skip", 0)).limit(c.count("lim", 10))
                    .map(a -> {
                        Map<String, Object> article = obj(
                                "_id", a.id,
                                "title", a.title,
                                "summary", a.summary,
                                "category", a.category,
                                "headerImg", a.image == null ? null : "https://s3.amazonaws.com/" + c.org.bucket() + "/" + a.image,
                                "d", obj("c", Store.wireDate(a.date)));
                        if (withBody) article.put("body", a.body);
                        return article;
                    }).toList()));
        });

        // The article as an HTML page
        routes.get("api/knowledgeCenter/html/{id}", c -> {
            Store.KcArticle a = c.org.kcArticles.stream().filter(x -> x.id.equals(c.param("id"))).findFirst().orElse(null);
            if (a == null) throw Reply.refuse(404, "No such article");
            String html = "<html><body><h1>" + a.title + "</h1>" + a.body + "</body></html>";
            return Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Every word of the text appears in the title, summary or body, case aside. */
    private static boolean matches(Store.KcArticle a, String text) {
        String haystack = (a.title + " " + a.summary + " " + a.body).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) return false;
        }
        return true;
    }
}
