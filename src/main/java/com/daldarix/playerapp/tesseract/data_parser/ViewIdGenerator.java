/*
 * Hands out view ids from one process-wide atomic counter.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    public static final int PAGE_FACTOR=1000;

    public static final int INTERACTIVE_COMPONENT_BASE_ID=100005;

    public static final int INPUT_COMPONENT_BASE_ID=1000;

    private final static AtomicInteger sNextGeneratedId=new AtomicInteger( 1 );

    /**
     * Lock-free: reads the counter, computes the successor and retries if another thread changed
     * it meanwhile. Returns the value before the step, so the first call yields 1.
     */
    public static int generateViewId(){
        int result,newValue;

        do{
            result=sNextGeneratedId.get();

            newValue=result+1;

            if(newValue > 0x00FFFFFF)newValue=1;   //MAXLIMIT Of View is 0x00FFFFFF
        }
        while( !sNextGeneratedId.compareAndSet( result, newValue ) );  //Compare and Update,If changed recompute result

        return result;
    }

}
