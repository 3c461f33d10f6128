/*
 * Gives an activity subclass id-tagged background tasks whose results come back through
 * overridable hooks. startTask creates a task, runs it on the thread pool and records it. The task
 * shows a progress dialog on this activity when showProgress is set, calls runTask on a worker
 * thread, then dismisses the dialog and calls onTaskSuccess or onTaskError on the main thread.
 * onDestroy walks the recorded tasks and cancels any whose status is not FINISHED.
 */
package com.drarinor.violation.mini.manage.base.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.drarinor.violation.mini.manage.base.BaseSupportActivity;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有异步任务的activity，支持异步任务自动销毁
 */
public class BaseTaskFragment extends BaseSupportActivity {

  protected boolean showProgress = true;
  protected boolean progressCancelable = true;
  // 所有任务，在onDestroy时取消未完成的任务
  private List<FragmentRequestTask> tasks = new ArrayList<FragmentRequestTask>();

  public BaseTaskFragment() {
    super();
  }

  /**
   * Protected here, so only subclasses can start tasks; isCancelable defaults to true.
   */
  protected FragmentRequestTask startTask(int taskId, Object... params) {
    return startTask(true, taskId, params);
  }

  @SuppressLint("NewApi")
  protected FragmentRequestTask startTask(boolean isCancelable, int taskId, Object... params) {
    FragmentRequestTask task = new FragmentRequestTask();
    task.setTaskId(taskId);
    task.setMayInterrupt(isCancelable);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    } else {
      task.execute(params);
    }
    tasks.add(task);
    return task;
  }

  protected void onTaskSuccess(int taskId, Object response) throws NormalException {
  }

  protected void onTaskError(int taskId, Exception e) {
    if (e != null) {
      ToastUtils.makeToast(e.getMessage());
      LogUtil.error(getClass().getSimpleName(), e);
    }
  }

  /**
   * Subclasses override this to do the work. It runs on a pool thread, so it must not touch views.
   * Returning null is allowed, and null then reaches onTaskSuccess.
   */
  protected Object runTask(int taskId, Object[] params) throws NormalException {
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (tasks != null) {
      for (FragmentRequestTask task : tasks) {
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
          // cancel gets the flag stored at start, so a task started with isCancelable false is
          // still cancelled, but its running thread is not interrupted.
          if (task.cancel(task.isMayInterrupt())) {
          } else {
            LogUtil.warn(getClass().getSimpleName(), "TASK:" + task.taskId
              + " could not be cancelled, typically because it has already completed normally");
          }
        }
      }
    }
  }

  protected class FragmentRequestTask extends AsyncTask<Object, Void, Object> {

    private ProgressDialog progressDialog = null;
    private int taskId = -1;
    private boolean mayInterrupt = true;

    public void setMayInterrupt(boolean mayInterrupt) {
      this.mayInterrupt = mayInterrupt;
    }

    public boolean isMayInterrupt() {
      return mayInterrupt;
    }

    public void setTaskId(int taskId) {
      this.taskId = taskId;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (showProgress) {
        progressDialog = ProgressDialogManager.showDefaultProgressDialog(BaseTaskFragment.this,
          progressCancelable);
      }
    }

    @Override
    protected Object doInBackground(Object... params) {
      try {
        return runTask(taskId, params);
      } catch (Exception e) {
        return e;
      }
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      // progressDialog is still null when showProgress was false at start; the dismiss helper
      // receives it either way.
      ProgressDialogManager.dismissDialog(progressDialog);
      if (result instanceof Exception) {
        onTaskError(taskId, (Exception) result);
      } else {
        try {
          onTaskSuccess(taskId, result);
        } catch (Exception e) {
          onTaskError(taskId, e);
        }
      }
    }

  }

}
