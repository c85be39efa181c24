/*
 * Supplies pages of ComponentInfo. Each value pushed into the page LiveData is used as a page id,
 * and switchMap replaces the previous load with repository.loadComponents(key, pageId). Observers
 * therefore see only the newest page's Resource stream, and a single repository is created per
 * view model.
 */
package cn.evvidor.tv.components.tab;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.evvidor.core.common.data.Resource;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.widgets.viewpager.PageDataViewModel;

import java.util.List;

public class ComponentListViewModel extends
        PageDataViewModel<String, ComponentInfo, String> {
    private TabComponentRepository repository;

    public ComponentListViewModel() {
        repository = new TabComponentRepository();
    }

    @Override
    public LiveData<Resource<List<ComponentInfo>>> createPageLiveData(
            String key, final MutableLiveData<String> pageLiveData) {
        // The raw Function needs the cast to String, and the key captured here stays fixed for the
        // life of the returned LiveData.
        return Transformations.switchMap(pageLiveData, new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object input) {
                return loadPage((String) input);
            }

            public LiveData<Resource<List<ComponentInfo>>> loadPage(String pageId) {
                return repository.loadComponents(key, pageId);
            }
        });
    }

}
