package miberia;

//! general animation class
public class Animation_cocos 
{
	public Animation_cocos()
	{
		init();
	}
	
	public void init(){
	m_nFrameSize = 0;
	m_nCurFrame = 0;					//! 현재 프레임
	m_fCurValue = 0;
	m_fIncValue = 0;
	m_bValid = false;
	}
	
	/**
	 * Each call adds one frame and one increment. The animation ends once the frame reaches
	 * m_nFrameSize: size 3 started at 0 ends on the third call.
	 */
	public void updateFrame( )
	{
		if( m_bValid )
		{
			m_nCurFrame++;				//! 현재 프레임 증가
			m_fCurValue += m_fIncValue;		//! 현재 값 증가
            if( m_nFrameSize <= m_nCurFrame )	//! 현재 프레임이 프레임크기 보다 크면 끝
			{
                m_bValid = false;
			}
		}
	}
	
	public void startAnimation( int frameSize, int curFrame, float curValue, float incValue )
	{
		m_nFrameSize = frameSize;
        m_nCurFrame  = curFrame;
        m_fCurValue  = curValue;
        m_fIncValue  = incValue;
		m_bValid	 = true;
	}
	
	/**
	 * Frame size and increment from startAnimation are kept; only frame and value go back to 0.
	 */
	public void restartAnimation()
	{
		m_nCurFrame = 0;
		m_fCurValue = 0;
		m_bValid	 = true;
	}
	
	public void stopAnimation()
	{
		m_bValid	 = false;
	}
	
	public boolean isValid()
	{
		return m_bValid;
	}
	
	public int m_nFrameSize;
	public int	m_nCurFrame;		//! 현재 프레임
	public float	m_fCurValue;		//! 현재 값
	public float 	m_fIncValue;
	public boolean		m_bValid;
}
