package com.lordator.p2pcommon.net.code;

/**
 * 时间分隔
 * 
 */
public class SampledClock extends PausableClock implements Runnable
{
	/**
	 * The capacity of 64 must stay a power of two so that AND with the mask wraps the ring index.
	 */
	private final static int SAMPLE_MASK = 0x3f;
	private final static int SAMPLE_BITS = 6;
	private final static int SAMPLE_CAPACITY = 0x3f+1;
	private final static int SAMPLE_INTERVAL_MILLIS = 5;
	private long sampledMicros;
	private long lastSampleMillis;
	private Thread sampler;
	private int headIndex;
	private int sampleCount;
	private long[] sampleTimes;

	private void takeSample()
	{
		synchronized( this ){
		long sampleMillis = System.currentTimeMillis();	//account for possible clock drift
		// A 0 from start() is replaced by a timestamp in the micros domain, so the first sample
		// always takes this branch.
		if( sampleMillis > lastSampleMillis ){
			//Simple case: the clock advanced since the last time we took a sample
			sampledMicros = Math.max( sampledMicros, sampleMillis * 1000 ); 
		}
		else if(sampleCount > 0){
			//the clock did not advance;
			//we must advance sampled time by the average step of the recorded samples
			long longTimeMillis = sampleMillis - getOldestSample();
			sampledMicros += longTimeMillis * 1000 / sampleCount;
		}
		else
		{
			//no recorded samples yet
			sampledMicros = sampleMillis * 1000;
		}
		recordSample( sampleMillis );//record new history
		lastSampleMillis = sampleMillis;//remember last time tested
		// Wakes threads waiting on this clock after each sample.
		this.notifyAll();
	}
	}
	
	private void recordSample(long sampleMillis){
		//ring buffer:
		sampleTimes[(headIndex + sampleCount) & SAMPLE_MASK] = sampleMillis;
		// When full, overwrite the oldest slot and advance head, keeping 64 recent samples.
		if(sampleCount == SAMPLE_CAPACITY)
			headIndex = (headIndex+1) & SAMPLE_MASK;
		else
			sampleCount++;
	}
	
	private long getOldestSample(){
		return sampleTimes[headIndex];
	}

	@Override
	public void run()
{
			Thread thisThread = Thread.currentThread();
			// Clearing sampler in stop() or start() ends the loop after at most one 5 ms sleep
			// plus one last sample.
			while( this.sampler==thisThread )
			{
				try
				{
					Thread.sleep( 5 );
				} catch( InterruptedException ix )
				{
					//no harm no foul... just sample
				}
				this.takeSample();
			}

	}

	@Override
	public long getElapsedMillis()
	{
		return this.getElapsedMicros() / 1000L;
	}

	@Override
	public void start()
	{
		super.start();
		// Clearing first makes any previous sampler thread exit its loop.
		this.sampler = null;
		this.sampleCount = 0;
		this.headIndex = 0;

		this.sampleTimes = new long[SAMPLE_CAPACITY];
		this.sampledMicros = System.currentTimeMillis() * 1000;
		// The micros value is stored as a millisecond timestamp.
		this.lastSampleMillis = this.sampledMicros;
		
		this.sampler = new Thread( this );
		this.sampler.setDaemon( true );
		this.sampler.setPriority( Thread.MAX_PRIORITY );
		this.sampler.start();
	}

	@Override
	public long getElapsedMicros()
	{
		// Never behind the wall clock, even if the sampler has stalled.
		return Math.max(this.sampledMicros,  System.currentTimeMillis() * 1000);
	}

	@Override
	public void stop()
	{
		super.stop();
		this.sampler = null;
	}
}
