/*
 * Gives a fragment the same task machinery. startTask records a task and runs it on the shared
 * thread pool, and runTask does the work off the main thread. The outcome is delivered to
 * onTaskSuccess or onTaskError on the main thread after any progress dialog is dismissed. An
 * exception thrown from runTask and one thrown from onTaskSuccess both end in onTaskError.
 * onDestroy cancels each recorded task that has not finished, and the inner task's onCancelled
 * then dismisses the dialog it opened.
 */
package com.drarinor.violation.mini.manage.base.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.drarinor.violation.mini.manage.base.BaseFragment;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTaskDialog extends BaseFragment {

  protected boolean showProgress = true;
  protected boolean progressCancelable = true;
  /**
   * Grows by one entry per startTask call; the entries are read only in onDestroy.
   */
  private List<DialogRequestTask> tasks = new ArrayList<DialogRequestTask>();

  public BaseTaskDialog() {
    super();
  }

  public DialogRequestTask startTask(int taskId, Object... params) {
    return startTask(true, taskId, params);
  }

  @SuppressLint("NewApi")
  protected DialogRequestTask startTask(boolean isCancelable, int taskId, Object... params) {
    DialogRequestTask task = new DialogRequestTask();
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

  /**
   * The default handler shows the exception's message as a toast and logs it; a null exception is
   * ignored.
   */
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
  public void onDestroy() {
    super.onDestroy();
    if (tasks != null) {
      for (DialogRequestTask task : tasks) {
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
          if (task.cancel(task.isMayInterrupt())) {
          } else {
            LogUtil.warn(getClass().getSimpleName(), "TASK:" + task.taskId
              + " could not be cancelled, typically because it has already completed normally");
          }
        }
      }
    }
  }

  public class DialogRequestTask extends AsyncTask<Object, Void, Object> {

    private ProgressDialog progressDialog = null;
    /**
     * Holds -1 until setTaskId is called, which startTask always does before execution.
     */
    private int taskId = -1;
    private boolean mayInterrupt = true;

    protected DialogRequestTask() {
      super();
    }

    public void setTaskId(int taskId) {
      this.taskId = taskId;
    }

    public void setMayInterrupt(boolean mayInterrupt) {
      this.mayInterrupt = mayInterrupt;
    }

    public boolean isMayInterrupt() {
      return mayInterrupt;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (showProgress) {
        // This uses getActivity rather than the fragment itself because a dialog needs a
        // Context.
        progressDialog = ProgressDialogManager.showDefaultProgressDialog(getActivity(),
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
    protected void onCancelled() {
      super.onCancelled();
      // A cancelled task never reaches onPostExecute, so in that case this is the only place its
      // dialog is closed.
      ProgressDialogManager.dismissDialog(progressDialog);
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      ProgressDialogManager.dismissDialog(progressDialog);
      if (result instanceof Exception) {
        onTaskError(taskId, (Exception) result);
      } else {
        try {
          // An exception thrown by the success hook goes to onTaskError with the same id instead
          // of escaping on the main thread.
          onTaskSuccess(taskId, result);
        } catch (Exception e) {
          onTaskError(taskId, e);
        }
      }
    }

  }

}
