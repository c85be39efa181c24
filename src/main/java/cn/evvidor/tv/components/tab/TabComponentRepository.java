/*
 * Loads a page's components with a cache-then-network pattern built on NetworkResource: loadFromDb
 * reads stored ComponentInfo rows for the page id, shouldFetch asks for a network call when those
 * rows are missing, empty or past the expiry window, createCall requests the page with its cards,
 * and parseResponse turns the reply into rows and writes them back through componentDao.
 * onFetchSuccess stamps the page id in the ExpiringCache, so the 20-minute window restarts from
 * the last successful fetch. The result is exposed as LiveData of a Resource.
 */
package cn.evvidor.tv.components.tab;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import cn.evvidor.core.common.data.Resource;
import cn.evvidor.core.common.executor.ExecutorManager;
import cn.evvidor.core.common.json.JsonUtils;
import cn.evvidor.core.common.network.ApiResponse;
import cn.evvidor.core.common.cache.ExpiringCache;
import cn.evvidor.core.common.network.NetworkResource;
import cn.evvidor.tv.api.NavigationApi;
import cn.evvidor.tv.api.PageApi;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.db.DatabaseManager;
import cn.evvidor.tv.db.apicache.ApiCacheDao;
import cn.evvidor.tv.db.comp.ComponentDao;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.utils.RetrofitManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TabComponentRepository {
  private ApiCacheDao apiCacheDao;
  private ComponentDao componentDao;
  private PageApi apiService;

  private NavigationApi apiClient;

  public TabComponentRepository() {
    this.apiCacheDao = DatabaseManager.getInstance().getApiCacheDao();
    this.componentDao = DatabaseManager.getInstance().getDataComponent();
    this.apiService = RetrofitManager.getInstance().getPageApi();
    this.apiClient = RetrofitManager.getInstance().getNavigationApi();
  }

  /**
   * One cache per repository instance, keyed by page id in every call below, so two repositories
   * keep separate 20-minute clocks.
   */
  private final ExpiringCache expiryCache = new ExpiringCache(20, TimeUnit.MINUTES);

  public final LiveData<Resource<List<ComponentInfo>>> loadComponents(
      String tabKey, final String pageId) {
    return new NetworkResource<List<ComponentInfo>, JsonObject>(ExecutorManager.getInstance()) {

      // Builds the component list and merges likes, fee and view statistics into each film.
      @Override
      protected List<ComponentInfo> parseResponse(JsonObject jsonObject) {
        // Without a data object, or when views or contentdata is missing, nothing is parsed or
        // stored and null is returned.
        if (jsonObject != null && jsonObject.has("data")) {
          try {
            JsonArray views;
            JsonObject contentData;
            JsonArray likesInfos = null, feeInfos = null, viewStatInfos = null;

            JsonObject data = jsonObject.getAsJsonObject("data");
            views = data.has("views") ? data.getAsJsonArray("views") : null;
            contentData = data.has("contentdata") ? data.getAsJsonObject("contentdata") : null;
            // relate is optional; each of its three arrays stays null when absent, and the
            // matching merge step below is then skipped.
            if (data.has("relate")) {
              JsonObject relate = data.getAsJsonObject("relate");
              likesInfos =
                  relate.has("mediaLikesInfo") ? relate.getAsJsonArray("mediaLikesInfo") : null;
              feeInfos =
                  relate.has("mediaFeeInfo") ? relate.getAsJsonArray("mediaFeeInfo") : null;
              viewStatInfos =
                  relate.has("mediaViewStatInfo")
                      ? relate.getAsJsonArray("mediaViewStatInfo")
                      : null;
            }
            if (views != null && contentData != null) {
              List<ComponentInfo> items = new ArrayList<>();
              ComponentInfo info;
              JsonObject viewJsonObject;
              for (int i = 0; i < views.size(); i++) {
                viewJsonObject = views.get(i).getAsJsonObject();
                info = new ComponentInfo();
                // A view needs both id and type to become a row; views lacking either are dropped.
                if (viewJsonObject.has("id")) {
                  info.setCompId(viewJsonObject.get("id").getAsString());
                  if (viewJsonObject.has("type")) {
                    info.setCompType(viewJsonObject.get("type").getAsString());
                    info.setPageId(pageId);
                    if (viewJsonObject.has("position")) {
                      info.setPosition(viewJsonObject.get("position").getAsInt());
                    } else {
                      // Falls back to a 1-based index: the third view without a position gets 3.
                      info.setPosition(i + 1);
                    }
                    JsonElement contentKeyEl = viewJsonObject.get("contentKey");
                    if (contentKeyEl != null) {
                      String contentKey = contentKeyEl.getAsString();
                      // The content key names an entry inside contentdata; an empty key, a missing
                      // entry or a JSON null means this view yields no row.
                      if (!TextUtils.isEmpty(contentKey)) {
                        JsonObject viewData = contentData.getAsJsonObject(contentKey);
                        if (viewData != null && !viewData.isJsonNull()) {
                          if (viewData.has("filmList")) {
                            JsonArray filmList = viewData.getAsJsonArray("filmList");
                            if (filmList != null) {
                              for (int j = 0; j < filmList.size(); j++) {
                                JsonObject filmJson = filmList.get(j).getAsJsonObject();
                                // A film object without filmId throws here; the catch below then
                                // ends the whole parse with null, so no rows of this response are
                                // inserted.
                                String filmId = filmJson.get("filmId").getAsString();
                                if (likesInfos != null) {
                                  for (int t = 0; t < likesInfos.size(); t++) {
                                    JsonObject likesInfo = likesInfos.get(t).getAsJsonObject();
                                    String contentId = likesInfo.get("contentId").getAsString();
                                    if (contentId.equals(filmId)) {
                                      filmList
                                          .get(j)
                                          .getAsJsonObject()
                                          .addProperty("like_total", likesInfo.get("likeTotal").getAsInt());
                                      // Likes stop at the first matching contentId, so an earlier
                                      // duplicate wins.
                                      break;
                                    }
                                  }
                                }
                                if (feeInfos != null) {
                                  for (int t = 0; t < feeInfos.size(); t++) {
                                    JsonObject feeInfo = feeInfos.get(t).getAsJsonObject();
                                    String contentId = feeInfo.get("mediaid").getAsString();
                                    // No break here: if several fee entries share a mediaid, each
                                    // addProperty overwrites the previous one, so the last match
                                    // wins.
                                    if (contentId.equals(filmId)) {
                                      filmList
                                          .get(j)
                                          .getAsJsonObject()
                                          .addProperty("paytype", feeInfo.get("paytype").getAsInt());
                                    }
                                  }
                                }
                                if (viewStatInfos != null) {
                                  for (int t = 0; t < viewStatInfos.size(); t++) {
                                    JsonObject viewStatInfo = viewStatInfos.get(t).getAsJsonObject();
                                    String contentId = viewStatInfo.get("liveid").getAsString();
                                    if (contentId.equals(filmId)) {
                                      // view_total and tid_total are copied as sum_total and
                                      // live_total; as with fees, the last matching liveid wins.
                                      filmList.get(j).getAsJsonObject().addProperty("sum_total", viewStatInfo.get("view_total").getAsInt());
                                      filmList.get(j).getAsJsonObject().addProperty("live_total", viewStatInfo.get("tid_total").getAsInt());
                                    }
                                  }
                                }

                              }
                            }
                          }

                          // The content object is stamped with the parse time, then replaces the
                          // contentKey string inside the view JSON, so compData carries the view
                          // together with its resolved and enriched content.
                          viewData.addProperty("timeStamp", System.currentTimeMillis());
                          viewJsonObject.add("contentKey", viewData);
                          info.setCompData(JsonUtils.toJson(viewJsonObject));
                          items.add(info);
                        }
                      }
                    }
                  }
                }
              }
              if (!items.isEmpty()) {
                // Rows are written only when at least one view survived; the list is returned
                // either way, so a response whose views were all skipped gives an empty list
                // rather than null.
                componentDao.insertAll(items);
              }
              return items;
            }
          } catch (Throwable e) {
            // Any failure, such as reading a field as the wrong JSON type, is logged and falls
            // through to return null.
            e.printStackTrace();
          }
        }
        return null;
      }

      @Override
      protected boolean shouldFetch(List<ComponentInfo> data) {
        // Null or empty stored data always triggers a fetch; otherwise the cache's expiry for this
        // page id decides.
        return data == null || data.isEmpty() || expiryCache.isExpired(pageId);
      }

      @Override
      protected LiveData<List<ComponentInfo>> loadFromDb() {
        return componentDao.loadByPageId(pageId);
      }

      @Override
      protected LiveData<ApiResponse<JsonObject>> createCall() {
        return apiService.fetchPageWithCard(pageId, AppConfig.VERSION_CODE);
      }

      @Override
      protected void onFetchSuccess() {
        // Restamping the page id here is what keeps shouldFetch false until the 20-minute window
        // passes again.
        expiryCache.markUpdated(pageId);
      }
    }.asLiveData();
  }
}
