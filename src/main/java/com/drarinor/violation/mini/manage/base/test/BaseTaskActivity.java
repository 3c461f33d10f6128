/*
 * Runs numbered background jobs for an activity and passes their outcome back to overridable
 * hooks. A subclass calls startTask with an id and arguments. The inner task shows a progress
 * dialog if showProgress is set, calls runTask with that id on a worker thread, then on the main
 * thread dismisses the dialog and calls onTaskSuccess or onTaskError. Each started task is kept in
 * a list so onDestroy can cancel those not yet finished. Both flags are read when a task is
 * started, so changing them later affects only tasks started afterwards.
 */
package com.drarinor.violation.mini.manage.base.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有异步任务的activity，支持异步任务自动销毁
 */
public class BaseTaskActivity extends BaseActivity {

  protected boolean showProgress = true;
  protected boolean progressCancelable = true;
  private List<ActivityRequestTask> tasks = new ArrayList<ActivityRequestTask>();

  public BaseTaskActivity() {
    super();
  }

  /**
   * Starts a task whose cancellation in onDestroy may interrupt its running worker thread.
   */
  public ActivityRequestTask startTask(int taskId, Object... params) {
    return startTask(true, taskId, params);
  }

  @SuppressLint("NewApi")
  protected ActivityRequestTask startTask(boolean isCancelable, int taskId, Object... params) {
    ActivityRequestTask task = new ActivityRequestTask();
    task.setTaskId(taskId);
    task.setMayInterrupt(isCancelable);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // On Honeycomb and later, execute() runs tasks one after another, so the thread pool is
      // named here to let several tasks run at once.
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

  protected Object runTask(int taskId, Object[] params) throws NormalException {
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (tasks != null) {
      for (ActivityRequestTask task : tasks) {
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
          // cancel returns false when the task has already ended or was already cancelled; a task
          // cancelled here skips onPostExecute, so neither hook runs.
          if (task.cancel(task.isMayInterrupt())) {
          } else {
            LogUtil.warn(getClass().getSimpleName(), "TASK:" + task.taskId
              + " could not be cancelled, typically because it has already completed normally");
          }
        }
      }
    }
  }

  public class ActivityRequestTask extends AsyncTask<Object, Void, Object> {

    private ProgressDialog progressDialog = null;
    private int taskId = -1;
    private boolean mayInterrupt = true;

    protected ActivityRequestTask() {
      super();
    }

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
        progressDialog = ProgressDialogManager.showDefaultProgressDialog(BaseTaskActivity.this,
          progressCancelable);
      }
    }

    @Override
    protected Object doInBackground(Object... params) {
      try {
        // Any exception from runTask is returned as the result instead of thrown, so it reaches
        // the main thread, where onPostExecute tells it apart by its type.
        return runTask(taskId, params);
      } catch (Exception e) {
        return e;
      }
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      ProgressDialogManager.dismissDialog(progressDialog);
      // A runTask that returns an Exception object as its normal value is also treated as a
      // failure here.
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
