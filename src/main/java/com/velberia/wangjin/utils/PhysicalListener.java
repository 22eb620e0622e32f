/*
 * Box2D contact listener that turns collisions into destruction marks on sprites. At the start of
 * each contact it reads the CCSprite stored as each body's user data and rewrites tags: a bullet
 * touching a chain retags the chain BODY_DESTROY, and steel touching a balloon retags the balloon
 * BODY_DESTROY_BALLON. The other three callbacks do nothing.
 */
package com.velberia.wangjin.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.cocos2d.nodes.CCSprite;

public class PhysicalListener implements ContactListener 
{
    @Override
    public void beginContact(Contact contact) 
    {
        Fixture f0 = contact.getFixtureA();
        Fixture f1 = contact.getFixtureB();

        Body b0 = f0.getBody();
        Body b1 = f1.getBody();
        
        // User data must be a CCSprite or null, or the cast throws; a contact involving a body
        // without a sprite is ignored.
        CCSprite sprite0 = (CCSprite)b0.getUserData();
        CCSprite sprite1 = (CCSprite)b1.getUserData();
        if(sprite0 != null && sprite1 != null)
        {
        	// Both orders are tested because Box2D does not fix which body is fixture A. Only the
        	// chain or balloon side changes its tag.
        	if((sprite0.getTag() == GameUtils.BODY_BULLET) && (sprite1.getTag() == GameUtils.BODY_CHAIN))
        	{
        		// Retagging rather than destroying leaves the world unchanged inside the callback,
        		// where Box2D locks it.
        		sprite1.setTag(GameUtils.BODY_DESTROY);
        	}
        	
        	if((sprite1.getTag() == GameUtils.BODY_BULLET) && (sprite0.getTag() == GameUtils.BODY_CHAIN))
        	{
        		sprite0.setTag(GameUtils.BODY_DESTROY);
        	}
        	
        	if((sprite1.getTag() == GameUtils.BODY_BALLON) && (sprite0.getTag() == GameUtils.BODY_STEEL))
        	{
        		sprite1.setTag(GameUtils.BODY_DESTROY_BALLON);
        	}
        	
        	if((sprite0.getTag() == GameUtils.BODY_BALLON) && (sprite1.getTag() == GameUtils.BODY_STEEL))
        	{
        		sprite0.setTag(GameUtils.BODY_DESTROY_BALLON);
        	}
        }
    }

    @Override
    public void endContact(Contact contact) 
    {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) 
    {
    }
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) 
    {
    }
}
