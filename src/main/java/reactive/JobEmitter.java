/*
 * What a Job hands its work. The work tells its end by returning, or its failure by throwing, so
 * the emitter carries no members of its own.
 */
package reactive;

/**
 * 后台任务的发射器。
 */
public final class JobEmitter {

    JobEmitter() {
    }
}
