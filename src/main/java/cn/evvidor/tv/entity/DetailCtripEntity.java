/*
 * Tracks the asynchronous requests a detail page makes and fires one callback once every request
 * slot is filled. retryData(size, callBack) must run first: it allocates the slots and then calls
 * the subclass's retryData(), whose requests report back through addCtripList.
 */
package cn.evvidor.tv.entity;

/**
 * 详情页数据请求：1、cripList列表长度为需要请求的接口，size默认为请求的接口数
 *              2、异步单次请求完成后,需调取：
 *              addCtripList(dre(请求成功的内容))
 *              当isFullData()==ture时,callBack.dataCallBack(this);
 *              执行自己需要的解析布局工作
 */

public abstract class DetailCtripEntity {
    private int size = 0;
    private String[] ctripList = null;
    private DetailCtripDataCallBack callBack;

    /**
     * 添加每个已请求成的数据
     * @param dre
     */
    public void addCtripList(DetailRecEnum dre){
        // The enum value is the slot index, so it must lie between 0 and size-1; reporting the
        // same request twice just rewrites its slot, and once all slots are set every further add
        // fires the callback again.
        ctripList[dre.getValue()]=dre.getName();
        if(isFullData()){
            callBack.dataCallBack(this);
        }
    }

    /**
     * ctripList是否完成数据
     * @return
     */
    private boolean isFullData(){
        for(int i=0;i<ctripList.length;i++){
            if(ctripList[i]==null){
                return false;
            }
        }
        return true;
    }

    /**
     * 在继承的类中重写，把数据请求的逻辑写这里
     */
    protected abstract void retryData();

    /**
     * 请求数据
     * @param size 数据请求的接口次数
     * @param callBack
     */
    public void retryData(int size,DetailCtripDataCallBack callBack){
        this.callBack=callBack;
        this.size=size;
        // Calling this again replaces the array, discarding earlier results.
        ctripList=new String[size];
        retryData();
    }

    /**
     * 详情页数据请求全部回来的监听
     */
    public interface DetailCtripDataCallBack{
        void dataCallBack(DetailCtripEntity entity);
    }

}
