/*
 * Contract for answering asynchronous bridge calls: complete gives the final answer,
 * setProgressData gives intermediate ones.
 */
package com.fenlenix.pms.util.dsbridge;

/**
 * 异步调用的应答：complete 答复网页并结束本次调用，setProgressData 答复后还可再答复
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
