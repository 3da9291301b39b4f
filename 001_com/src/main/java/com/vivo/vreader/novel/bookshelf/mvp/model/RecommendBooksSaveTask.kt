/*
 * Stores recommended books on the shelf. An empty list falls back to one of two built-in lists of
 * three books, chosen by the gender preference, while a non-empty list is cut to its first three.
 * The task then marks the request as successful with a timestamp and drops books whose id matches
 * a shelf book of bookType 0. It inserts the rest one by one with
 * BookshelfModel.insertRecommendBook. RecommendBooksDispatcher posts it on a worker handler.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import android.text.TextUtils
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.utils.GeneralUtils
import org.json.JSONArray
import org.json.JSONObject

/** 推荐书籍入库 */
class RecommendBooksSaveTask(val books: List<ShelfBook>) :Runnable{
    override fun run() {
        var  recommendBooks = books

        // RecommendBooksCallback reports its failures as an empty list, so a failed request also
        // ends here and inserts the defaults.
        if (GeneralUtils.isListEmpty(recommendBooks)){
            // 没有推荐数据时使用写死的默认数据
            val defaultBooks = mutableListOf<ShelfBook>()
            recommendBooks = defaultBooks
            // A preference of "1" picks the first built-in set and any other value the second;
            // both are parsed from inline JSON.
            var  recommendArr : JSONArray = if ("1" == NovelBookshelfPrefs.getGenderPreference()) {
                JsonUtils.parseJSONArraySafe("[{\n" +
                        "\t\t\t\"bookId\": \"N086868729173280558093\",\n" +
                        "\t\t\t\"title\": \"墨少，夫人她是全能大佬\",\n" +
                        "\t\t\t\"author\": \"林间听风\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086868729173280558093.jpg_q0.4.webp\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"bookId\": \"N086768884202730425357\",\n" +
                        "\t\t\t\"title\": \"书中自有颜如聿\",\n" +
                        "\t\t\t\"author\": \"星野\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086768884202730425357.jpg_q0.4.webp\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"bookId\": \"N086488865771232431118\",\n" +
                        "\t\t\t\"title\": \"都市之最强狂兵\",\n" +
                        "\t\t\t\"author\": \"青石\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086488865771232431118.jpg_q0.4.webp\"\n" +
                        "\t\t}]")
            }else{
                JsonUtils.parseJSONArraySafe("[{\n" +
                        "\t\t\t\"bookId\": \"N086488865771232431118\",\n" +
                        "\t\t\t\"title\": \"都市之最强狂兵\",\n" +
                        "\t\t\t\"author\": \"青石\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086488865771232431118.jpg_q0.4.webp\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"bookId\": \"N086511963355974994947\",\n" +
                        "\t\t\t\"title\": \"战神狂飙\",\n" +
                        "\t\t\t\"author\": \"远山\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086511963355974994947.jpg_q0.4.webp\"\n" +
                        "\t\t}, {\n" +
                        "\t\t\t\"bookId\": \"N086868729173280558093\",\n" +
                        "\t\t\t\"title\": \"墨少，夫人她是全能大佬\",\n" +
                        "\t\t\t\"author\": \"林间听风\",\n" +
                        "\t\t\t\"cover\": \"http://img.bookapp.example/LjLjxeuu7PmRKTdl/N086868729173280558093.jpg_q0.4.webp\"\n" +
                        "\t\t}]")
            }

            // Entries whose fields fail to read are skipped, so the fallback can hold fewer than
            // three books.
            val length: Int = recommendArr.length()
            if (length > 0) {
                for (index in 0 until length) {
                    val recommendJson: JSONObject =
                            JsonUtils.getJSONObjectAt(index, recommendArr)
                    try {
                        val book = ShelfBook()
                        book.bookId = JsonUtils.getString("bookId", recommendJson)
                        book.title = JsonUtils.getString("title", recommendJson)
                        book.author = JsonUtils.getString("author", recommendJson)
                        book.cover = JsonUtils.getString("cover", recommendJson)
                        defaultBooks.add(book)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }else{
            // Only the first three server books are kept: five in, three out. subList keeps this a
            // view of the listener's list.
            if (recommendBooks.size > 3) {
                recommendBooks = recommendBooks.subList(0, 3)
            }

        }

        // Both values are written even when the defaults were used, so they record that this task
        // ran, not that the server returned books.
        AppInitUtils.APP_INIT_PREFS.putBoolean2("key_has_request_recommend_books_successfully", true)
        AppInitUtils.APP_INIT_PREFS.putLong2("key_last_request_time", System.currentTimeMillis())

        //当前书架 已有 的图书（不管什么类型）
        var bookshelfBooks = BookshelfModel.getInstance().allBooks

        // Recommended books are compared only with shelf books, never with each other, so a
        // repeated id inside the recommendations is inserted once per occurrence.
        var reallyRecommendBooks : MutableList<ShelfBook> = mutableListOf()
        // 关于推荐是重复的就不能插入数据库
        recommendBooks.forEach { recommendBook ->
            var repeat = false
            //在以前的书架图书里查找
            for (oldBook in bookshelfBooks){
                // Shelf books of any other type never block a recommendation, even with the same
                // id.
                if(oldBook.bookType == 0){ // 只与 bookType 为 0 的书籍比较
                    if (TextUtils.equals(recommendBook.bookId, oldBook.bookId)) {
                        //推荐的图书已经在书架上存在了，不作处理
                        repeat = true
                        break
                    }
                }
            }
            //没有重复的，开始加进去
            if (!repeat){
                reallyRecommendBooks.add(recommendBook)
            }
        }

        // With three recommendations and one already on the shelf as type 0, two are inserted, one
        // call each.
        if (reallyRecommendBooks.size != 0) {
            for (book in reallyRecommendBooks) {
                BookshelfModel.getInstance().insertRecommendBook(book)
            }
        }
    }
}
