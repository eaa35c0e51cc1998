// Stand-in for the app's server, written from the app's callers: the minimal HTML pages the app
// opens in WebViews or shares as links, each built from the stored record it names.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Pages {
    private Pages() {}

    /** The page for a GET path (without the leading "/"), or null when there is none. */
    static String page(StubServer s, String path, Map<String, String> q) {
        String id = q.get("id");
        switch (path) {
            case "detail": {
                boolean book = "2".equals(q.get("type"));
                JSONObject r = s.find(book ? "goods" : "course", "id", id);
                if (r == null) return html("未找到", "<p>没有该" + (book ? "图书" : "课程") + "</p>");
                return html(r.getString("name"), img(s, book ? r.getString("imgUrl") : r.getString("url"))
                        + (book ? r.getString("remark") + "<h3>目录</h3>" + r.getString("catalog") : r.getString("note")));
            }
            case "knowledge": {
                JSONObject k = s.find("knowledge", "id", id);
                return k == null ? html("未找到", "<p>没有该知识点</p>") : html(k.getString("name"), img(s, k.getString("imgUrl")) + k.getString("content"));
            }
            case "courseW":
            case "bookW":
            case "teacherW":
            case "schoolW": {
                String kind = path.startsWith("course") ? "course" : path.startsWith("book") ? "goods" : path.startsWith("teacher") ? "teacher" : "school";
                JSONObject r = s.find(kind, "id", id);
                if (r == null) return html("未找到", "<p>分享的内容不存在</p>");
                String pic = r.getString(kind.equals("goods") || kind.equals("school") ? "imgUrl" : "url");
                return html(r.getString("name"), img(s, pic) + "<p>" + esc(r.getString("name")) + "</p>" + invite(s, q.get("code")) + download(s));
            }
            case "shareW":
            case "to_register": {
                String uuid = path.equals("shareW") ? id : q.get("code");
                return s.find("user", "userUuid", uuid) == null ? html("未找到", "<p>邀请人不存在</p>") : html("邀请注册", invite(s, uuid) + download(s));
            }
            case "investigationAll": {
                if (s.find("user", "userUuid", q.get("userUuid")) == null) return html("未找到", "<p>用户不存在</p>");
                StringBuilder b = new StringBuilder("<form action=\"http://scoreandroid\" method=\"get\">");
                String[] questions = {"最近一周睡眠好吗？", "最近一周饮食规律吗？", "最近一周有运动吗？"};
                for (int i = 0; i < questions.length; i++)
                    b.append("<p>").append(questions[i]).append("</p><label><input type=\"radio\" name=\"q").append(i)
                            .append("\" value=\"1\" checked>是</label><label><input type=\"radio\" name=\"q").append(i).append("\" value=\"0\">否</label>");
                return html("健康问卷", b.append("<p><input type=\"submit\" id=\"submit\" value=\"提交\"></p></form><a id=\"done\" href=\"http://scoreandroid\">完成</a>").toString());
            }
            default:
                return null;
        }
    }

    private static String invite(StubServer s, String uuid) {
        JSONObject u = s.find("user", "userUuid", uuid);
        return u == null ? "" : "<p>推荐人：" + esc(u.getString("phoneNo")) + "（注册时填写为推荐人手机号）</p>";
    }

    private static String download(StubServer s) {
        JSONObject latest = null;
        for (Object v : s.all("version")) latest = (JSONObject) v;
        return latest == null ? "" : "<p><a href=\"" + s.baseUrl() + latest.getString("appUrl") + "\">下载应用</a></p>";
    }

    private static String img(StubServer s, String rel) {
        return rel == null ? "" : "<img src=\"" + s.absoluteUrls(rel) + "\" width=\"100\"/>";
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }
}
