/*
 * Runs a repeating tick on the thread whose looper this Handler is bound to. Each START message
 * passes the current step to the callback, increments step, and posts the next START after sleep
 * milliseconds. start and startNow reset step to 0 and clear pending messages before posting. stop
 * queues a STOP message that removes the pending ones.
 */
package com.abc.project.helper;

import android.os.Handler;
import android.os.Message;

public class LooperHelper extends Handler {
    private static final int START = 1;
    private static final int STOP = 2;
    private static final int SLEEP = 800;
    private long step;
    private int sleep;
    private CallBack callBack;
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==START) {
            // step++ passes the old value and then increments, and it still increments when no
            // callback is set. With sleep 800, start gives step 0 at about 800 ms and step 1 at
            // about 1600 ms. startNow gives step 0 at once and step 1 at about 800 ms.
            if(null!=callBack) callBack.callBack(step++);
            sendEmptyMessageDelayed(START, sleep);
        }else if(msg.what==STOP){
            removeMessages(START);
            removeMessages(STOP);
        }

    }

    public LooperHelper(CallBack callBack){
        step=0;
        sleep=SLEEP;
        this.callBack=callBack;
        setStep(0);
    }
    public LooperHelper(CallBack callBack,int sleep){
        step=0;
        this.sleep=sleep;
        this.callBack=callBack;
        setStep(0);
    }

    public long getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
    public void start(){
        setStep(0);
        removeMessages(START);
        removeMessages(STOP);
        sendEmptyMessageDelayed(START, sleep);
    }
    public void startNow(){
        setStep(0);
        removeMessages(START);
        removeMessages(STOP);
        sendEmptyMessage(START);
    }
    public void stop(){
        sendEmptyMessage(STOP);
    }
    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack{
        void callBack(long step);
    }
}
