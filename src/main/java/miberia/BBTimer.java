package miberia;

/*
 * 이 클라스는 간격시간통과를 조사하기 위한 Timer Class 이다.
 * TIME_ID와 Interval간격으로 SetTimer을 설정한다.
 * 설정된 Timer에 대해 CallTimerFunc()함수를 매프레임마다 호출해 타임간격이 경과했는지를 알기위한 조사를 한다.
 * CallTimerFunc가 true를 돌려주면 시간간격이 경과했다.
*/
public class BBTimer {

	/**
	 * TIMER_COUNT must stay last, so that its ordinal (4) counts the entries before it.
	 */
	public static enum BBTimer_TIMER
	{
		TIMER_NONE,
		TIMER0,
		TIMER1,
		TIMER2,
		TIMER_COUNT
	}
	
	private BBTimer_TIMER m_nTimerID = BBTimer_TIMER.TIMER_NONE;
	private  long m_lStartTime;
	private long	m_lEndTime;
	private  long m_lInterval;
	private  boolean m_bRepeat = true;

	public static BBTimer_TIMER timerval;
	
	/**
	 * Returns true once per elapsed interval, measured again from the moment it fires, so time
	 * past the interval is not carried over. A non-repeating timer stops after its first true.
	 */
	public boolean CallTimerFunc()
	{
		if( m_nTimerID == BBTimer_TIMER.TIMER_NONE )
		{
			return false;
		}
		long lDiff = GetCurrentTime() - m_lStartTime;
		if ( lDiff >= m_lInterval )
		{		
			m_lStartTime = GetCurrentTime();
			if(!m_bRepeat)
				StopTimer();
			return true;
		}
		return false;
	}
	
	/**
	 * Ignored while a timer is active; StopTimer must be called first to set a new one.
	 */
	public void SetTimer( BBTimer_TIMER timer, long lInterval, boolean bRepeat )
	{
		if( m_nTimerID == BBTimer_TIMER.TIMER_NONE )
		{
			m_nTimerID = timer;
			m_lInterval = lInterval;					
			m_bRepeat = bRepeat;
			m_lStartTime = GetCurrentTime();
		}
	}

	public void StopTimer()
	{
		m_nTimerID = BBTimer_TIMER.TIMER_NONE;
	}
	
	public BBTimer_TIMER GetTimerID() {return m_nTimerID;}
	
	public void SetInterval( long lInterval ) {m_lInterval = lInterval; }
	
	private  long GetCurrentTime()
	{
		return System.currentTimeMillis();
	}
}
