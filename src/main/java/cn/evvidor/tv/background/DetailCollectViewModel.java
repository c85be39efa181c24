/*
 * Turns album ids into favourite-state results for a detail screen. submit() pushes an id into one
 * of three key LiveData. Each key is switchMap'd to a repository query, remove or add call. A
 * second switchMap on each channel rewraps the repository result in a fresh LiveData and updates
 * the shared collected flag. Add and remove set collected at once, before any result arrives,
 * while a query sets it from its result. Because switchMap only runs while its output has an
 * active observer, the UI must observe getQueryCollect(), getAddCollect() or getRemoveCollect()
 * for a submit to reach the repository.
 */
package cn.evvidor.tv.background;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.evvidor.tv.components.detail.DetailDataRepository;
import cn.evvidor.tv.entity.DetailLocalCollect;

public class DetailCollectViewModel extends ViewModel {

    private final MutableLiveData<String> queryKey;
    private final LiveData<DetailLocalCollect> queryResult;
    private final MutableLiveData<String> removeKey;
    private final LiveData<DetailLocalCollect> removeResult;
    private final MutableLiveData<String> addKey;
    private final LiveData<DetailLocalCollect> addResult;

    public DetailCollectViewModel() {
        super();
        queryKey = new MutableLiveData<>();
        // Each key change calls the repository with the new id, and the LiveData for the previous
        // id is dropped.
        queryResult = Transformations.switchMap(queryKey, s -> fetchQuery(s));
        removeKey = new MutableLiveData<>();
        removeResult = Transformations.switchMap(removeKey, s -> fetchRemove(s));
        addKey = new MutableLiveData<>();
        addResult = Transformations.switchMap(addKey, s -> fetchAdd(s));

        queryCollect = Transformations.switchMap(queryResult, collect -> toQuery(collect));
        addCollect = Transformations.switchMap(addResult, collect -> toAdd(collect));
        removeCollect = Transformations.switchMap(removeResult, collect -> toRemove(collect));
    }

    private final LiveData<DetailLocalCollect> queryCollect;

    private final LiveData<DetailLocalCollect> addCollect;

    private final LiveData<DetailLocalCollect> removeCollect;

    private LiveData toQuery(DetailLocalCollect collect){
        return applyCollect(collect,MODE_QUERY);
    }

    private LiveData toAdd(DetailLocalCollect collect){
        return applyCollect(collect,MODE_ADD);
    }

    private LiveData toRemove(DetailLocalCollect collect){
        return applyCollect(collect,MODE_REMOVE);
    }

    private static LiveData fetchQuery(String albumId){
        return DetailDataRepository.getInstance().queryCollect(albumId);
    }

    private static LiveData fetchRemove(String albumId){
        return DetailDataRepository.getInstance().removeCollect(albumId);
    }

    private static LiveData fetchAdd(String albumId){
        return DetailDataRepository.getInstance().addCollect(albumId);
    }

    private LiveData<DetailLocalCollect> applyCollect(DetailLocalCollect collect,int mode){
        // Only a non-null query result updates collected; add and remove results leave the value
        // that submit() already set.
        if(collect!=null&&mode==MODE_QUERY){
            collected=collect.isLocalCollect();
        }
        MutableLiveData<DetailLocalCollect> result=new MutableLiveData<>();
        // postValue delivers later on the main thread, and a null result is still passed on to
        // observers.
        result.postValue(collect);
        return result;
    }

    private boolean collected;
    public boolean isCollected(){
        return collected;
    }

    public final int MODE_QUERY=0;
    public final int MODE_REMOVE=1;
    public final int MODE_ADD=2;

    /**
     * setValue must run on the main thread; from any other thread it throws, and the catch below
     * only prints the trace. A mode other than 0, 1 or 2 does nothing.
     */
    public void submit(int mode,String albumId,String contentJson){
        try {
            if(mode==MODE_QUERY){
                queryKey.setValue(albumId);
            }else if(mode==MODE_REMOVE){
                collected=false;
                removeKey.setValue(albumId);
            }else if(mode==MODE_ADD){
                collected=true;
                addKey.setValue(albumId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public LiveData<DetailLocalCollect> getQueryCollect() {
        return queryCollect;
    }

    public LiveData<DetailLocalCollect> getAddCollect() {
        return addCollect;
    }

    public LiveData<DetailLocalCollect> getRemoveCollect() {
        return removeCollect;
    }
}
