package com.midadex.library;

import android.os.Looper;

class LJLoopRunUntilStop
{
	private LConditionIdleHandler idleHandler = new LConditionIdleHandler();

	LJLoopRunUntilStop() {}

	/**
	 * Runs a nested message loop on the calling thread's looper until the native condition for Id
	 * stops it.
	 */
	public void StartRun(long Id)
	{
		idleHandler.SetCheckId(Id);

		Looper.myQueue().addIdleHandler(idleHandler);

		// Looper.loop() only returns here by the interrupt exception; the handler is removed in
		// finally so a later run does not inherit it.
		try {
			// Запускаем цикл; завершение произойдёт, как только будет сгенерировано исключение
			Looper.loop();
		}
		// В штатном режиме цикл завершается через исключение,
		catch (LJModalLoopInterruptException ex) {
		}
		finally {
			Looper.myQueue().removeIdleHandler(idleHandler);
		}
	}
}
